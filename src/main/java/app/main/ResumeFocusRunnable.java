package app.main;

/**
 * Posted from MainFragment.onResume: focuses the selected item of the grid (area 0), the
 * secondary kinds (1) or the primary kinds (2).
 */
public class ResumeFocusRunnable implements Runnable {
    public MainFragment fragment;
    public int area;

    public ResumeFocusRunnable(MainFragment fragment, int area) {
        this.fragment = fragment;
        this.area = area;
    }

    @Override
    public void run() {
        MainFragment f = fragment;
        if (f == null) return;
        if (area == 0 && f.movieAdapter != null) {
            f.movieAdapter.selectPosition(f.movieAdapter.selectedPosition);
        } else if (area == 1 && f.secondaryKindAdapter != null) {
            f.secondaryKindAdapter.requestSelectedFocus();
        } else if (area == 2 && f.primaryKindAdapter != null) {
            f.primaryKindAdapter.requestSelectedFocus();
        }
    }
}
