package pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.linklib.utils.Utils;
import com.xx.vip.vod.R;
import com.zalvetor.MainActivity;

import base.BaseFragment;

/**
 * The launch page; after a moment it brings up the main screen (message 25).
 */
public class HomeFragment extends BaseFragment {
    private static final long LAUNCH_DELAY_MS = 1500L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Utils.sendMsg(MainActivity.getHandler((MainActivity) getHostActivity()), 25, LAUNCH_DELAY_MS);
        return inflater.inflate(R.layout.home_fragment, container, false);
    }
}
