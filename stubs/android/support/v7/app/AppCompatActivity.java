/* Stand-in for the Android support library's AppCompatActivity (no registry serves that library here): a plain Activity whose support action bar wraps the platform one. */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
