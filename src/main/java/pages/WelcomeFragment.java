package pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.linklib.utils.Utils;
import com.xx.vip.vod.R;
import com.zalvetor.MainActivity;

import base.BaseFragment;

/**
 * First run only: the disclaimer, and an agree button that stores the relief flag and moves on
 * (message 24).
 */
public class WelcomeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.welcome_fragment, container, false);
        View agree = root.findViewById(R.id.welcome_agree);
        agree.setOnClickListener(v -> {
            SPUtils.getInstance("").put(getResString(R.string.relief_flag), true);
            Utils.sendMsg(MainActivity.getHandler((MainActivity) getHostActivity()), 24);
        });
        agree.requestFocus();
        return root;
    }
}
