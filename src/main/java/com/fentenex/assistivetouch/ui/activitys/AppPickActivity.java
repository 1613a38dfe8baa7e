/*
 * Lists installed apps, loaded off the main thread, in one of two modes set by the extra_item_type
 * extra. In single mode, tapping an app returns its package and app name as the result and closes
 * the screen. In multiple mode, the adapter's select and deselect callbacks edit a set of package
 * names taken from AppLifecycleHelper, and apps already in that set start selected. Leaving
 * through back or the back button writes the set back.
 */
package com.fentenex.assistivetouch.ui.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.fentenex.assistivetouch.AppInfoLoader;
import com.fentenex.assistivetouch.AppLifecycleHelper;
import com.fentenex.assistivetouch.AppListAdapter;
import com.fentenex.assistivetouch.model.AppInfo;
import com.fentenex.assistivetouch.model.ItemMode;
import com.fentenex.quicktouch.easytouch.assistivetouch.R;

import java.util.List;
import java.util.Set;

public class AppPickActivity extends AppCompatActivity  implements AppListAdapter.OnAppClickListener, AppListAdapter.OnAppStateListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AppListAdapter adapter;
    private ProgressBar progressBar;

    /**
     * Holds PICK_SINGLE or PICK_MULIPLE; it stays 0 if the extra held any other value.
     */
    private int itemType;

    /**
     * Set taken from AppLifecycleHelper when the activity is constructed; onSelect and onDeselect
     * change it, and back saves it in multiple mode.
     */
    private Set<String> selectedPackages = AppLifecycleHelper.getSelectedPackages();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null && !getIntent().hasExtra("extra_item_type"))
            finish();
        //先判定item的种类
        int tempType = getIntent().getIntExtra("extra_item_type", -1);
        // Any value other than the two known types, including the -1 default for a missing extra,
        // makes the activity finish.
        if (tempType == ItemMode.SelectType.PICK_SINGLE)
            itemType = ItemMode.SelectType.PICK_SINGLE;
        else if (tempType == ItemMode.SelectType.PICK_MULIPLE)
            itemType = ItemMode.SelectType.PICK_MULIPLE;
        else
            finish();

        setContentView(R.layout.app_pick_activity);

        initViews();
        // 异步load app
        loadApps();
    }



    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.info_recycleview);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built with itemType, so itemType must be set before initViews runs.
        adapter = new AppListAdapter(itemType);
        adapter.setStateListener(this);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAppClick(View view, AppInfo data, int position) {
        Intent intent = new Intent();
        // ChooseMenuActivity.onActivityResult reads these extras to build a menu item for the
        // picked app.
        intent.putExtra("extra_pkgName", data.getPackageName());
        intent.putExtra("extra_appName", data.getAppName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSelect(AppInfo app, int position) {
        // Adding a package already in the set, or removing one not in it, leaves the set
        // unchanged.
        selectedPackages.add(app.getPackageName());
    }

    @Override
    public void onDeselect(AppInfo app, int position) {
        selectedPackages.remove(app.getPackageName());
    }

    private void loadApps() {
        AppLoadTask appLoadTask = new AppLoadTask();
        appLoadTask.execute();
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through back() so the selection is saved before finishing.
        back(null);
    }

    public void back(View view) {
        // 和上面的类型判定是同步的
        if (itemType == ItemMode.SelectType.PICK_MULIPLE) {
            AppLifecycleHelper.setSelectedPackages(selectedPackages);
        }
        finish();
    }


    private class AppLoadTask extends AsyncTask<Boolean, Void, List<AppInfo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<AppInfo> doInBackground(Boolean... ignores) {
            return queryApps(ignores);
        }

        protected List<AppInfo> queryApps(Boolean... ignores) {
            List<AppInfo> data = AppInfoLoader.loadInstalledApps(AppPickActivity.this);
            // 更新状态，基本就是加载已经选的APP
            if (itemType == ItemMode.SelectType.PICK_MULIPLE) {
                for (AppInfo app : data) {
                    if (AppLifecycleHelper.getSelectedPackages().contains(app.getPackageName()))
                        app.setSelected(true);
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(List<AppInfo> data) {
            showApps(data);
        }

        protected void showApps(List<AppInfo> data) {
            super.onPostExecute(data);
            // An empty list leaves the progress bar showing and the adapter without data.
            if (!data.isEmpty()) {
                progressBar.setVisibility(View.GONE);
                adapter.setData(data);
            }
        }
    }
}
