package act;

import android.content.Context;

import com.linklib.listeners.OnSimpleActListener;

import java.util.Map;

public interface ActManager {
    void addActListener(OnSimpleActListener listener);

    /**
     * The headers that image requests carry: the sign-in token once there is one.
     */
    Map<String, String> getHeaders(Context context, boolean isCR);
}
