package listeners;

import android.view.KeyEvent;
import android.view.View;

/**
 * What the list adapters report: a click, a key pressed down on an item, and an item taking focus.
 */
public interface ItemEventListener {
    void onItemClick(View view, int pos);

    void onItemKey(View view, int pos, KeyEvent event, int keyCode);

    void onItemSelected(View view, int pos);
}
