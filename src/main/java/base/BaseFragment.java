/*
 * Base for the app's fragments. Subclasses build their view through a two-argument onCreateView,
 * read strings through the application context that AppMain gives rather than the host activity,
 * and extend onStop and onDestroy through execExStop and execExDestroy, which run after the
 * framework's own step.
 */
package base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import utils.AppMain;

public abstract class BaseFragment extends Fragment {

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Context getAppContext() {
        return AppMain.ctx();
    }

    public String getResString(int id) {
        return getAppContext().getString(id);
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The framework's three-argument call forwards here and drops the saved-state bundle, so
        // subclasses never see it.
        return onCreateView(inflater, container);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs after super.onStop, so the fragment is already stopped when the hook runs.
        execExStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        execExDestroy();
    }

    public void execExStop() {
    }

    public void execExDestroy() {
    }
}
