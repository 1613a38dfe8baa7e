/* Stand-in for the Android support library's DefaultItemAnimator (no registry serves that library here): a marker; the stand-in RecyclerView does not animate. */
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
