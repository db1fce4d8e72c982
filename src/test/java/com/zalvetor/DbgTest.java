package com.zalvetor;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.xx.vip.vod.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
public class DbgTest extends AppTestBase {
    @Test public void dbg() {
        ShadowLog.stream = System.out;
        signInPaid();
        app.main.MainFragment f = mainFragment();
        AppDriver.waitFor(() -> false);
        RecyclerView.ViewHolder h = f.contentList.findViewHolderForAdapterPosition(0);
        System.out.println("DBG holder=" + h + " rv=" + f.contentList.getWidth() + "x" + f.contentList.getHeight() + " child=" + f.contentList.getChildCount());
        if (h != null) System.out.println("DBG drawable=" + ((ImageView) h.itemView.findViewById(R.id.item_movie_poster)).getDrawable());
    }
}
