package com.fentenex.assistivetouch.ui.activitys;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * A screen whose up button in the action bar closes it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button has this id; finishing returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
