package common;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ViewUtils {

    /**
     * Makes the view focusable or not, and asks for focus when requestFocus is true.
     */
    public static void setViewState(View view, boolean focusable, boolean requestFocus) {
        view.setFocusable(focusable);
        view.setFocusableInTouchMode(focusable);
        if (requestFocus) {
            view.requestFocus();
        }
    }

    /**
     * A short toast at gravity with the offsets x and y, its text textSizePx pixels high.
     */
    public static void showToast(Activity activity, String text, int gravity, int x, int y, int textSizePx) {
        if (activity == null) {
            return;
        }
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        Toast toast = new Toast(activity);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, x, y);
        toast.show();
    }
}
