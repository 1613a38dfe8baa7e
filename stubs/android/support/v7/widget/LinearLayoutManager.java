/* Stand-in for the Android support library's LinearLayoutManager (no registry serves that library here): a marker; the stand-in RecyclerView always lays rows out vertically. */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
