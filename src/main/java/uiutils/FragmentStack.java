package uiutils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragments on screen, bottom first, as BaseActivity's changeFragment and the pops leave them.
 */
public class FragmentStack {
    public static FragmentStack instance;

    public List<Object> fragments = new ArrayList<>();
    public int count;

    public static synchronized FragmentStack getInstance() {
        if (instance == null) {
            instance = new FragmentStack();
        }
        return instance;
    }
}
