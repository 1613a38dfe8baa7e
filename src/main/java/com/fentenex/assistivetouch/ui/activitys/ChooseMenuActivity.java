/*
 * Lets the user choose the menu item for one slot, whose index arrives as extra_position. It lists
 * the preset items from AppLifecycleHelper, disables those already in the current menu and marks
 * the one now in the slot. The last entry opens an app picker instead. A chosen preset, or an app
 * item built from AppPickActivity's result, is returned with the slot index as the activity
 * result.
 */
package com.fentenex.assistivetouch.ui.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fentenex.assistivetouch.AppLifecycleHelper;
import com.fentenex.assistivetouch.BaseGroupAdapter;
import com.fentenex.assistivetouch.BaseItemView;
import com.fentenex.assistivetouch.ChooseMenuItemView;
import com.fentenex.assistivetouch.model.ItemMode;
import com.fentenex.assistivetouch.model.MenuItem;
import com.fentenex.quicktouch.easytouch.assistivetouch.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseMenuActivity extends BaseActivity {

    /**
     * List of the preset items; its last entry is treated as the app picker entry, not as a menu
     * item.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    private BaseGroupAdapter<MenuItem> menuAdapter;
    private ListView menuList;
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setupListView();
        setupAdapter();
    }

    private void setupActionBar() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupListView() {
        setContentView(R.layout.activity_choose_menu);
        menuList = (ListView) findViewById(R.id.menu_list);
        menuList.setDividerHeight(0);
        menuList.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    // 加载可选的menuitem
    private void setupAdapter() {
        // Slot being edited, defaulting to 0; every result sends it back unchanged so the result
        // names the slot to replace.
        selectedIndex = getIntent().getIntExtra("extra_position", 0);
        menuItems.clear();
        menuItems.addAll(AppLifecycleHelper.getPresetMenuItems());//增加预设的menuItem
        menuAdapter = new BaseGroupAdapter<MenuItem>(this) {

            @Override
            public Class<? extends BaseItemView<MenuItem>> getHolderClass() {
                return ChooseMenuItemView.class;
            }

            @Override
            public String getGroupName(int position) {
                return "";
            }

            @Override
            public List<MenuItem> getItems() {
                return menuItems;
            }

            @Override
            protected void bindHolder(final BaseItemView<MenuItem> view, final int position) {
                // Every entry except the last is disabled if the current menu already holds an
                // equal item, and marked if it equals the item at selectedIndex; the last entry is
                // always enabled and never marked, so with 5 entries position 4 is the app picker.
                if (position != menuItems.size() - 1) {
                    if (AppLifecycleHelper.getMenuItems().contains(menuItems.get(position))) {
                        ((ChooseMenuItemView) view).setEnable(false);//这些已经被占用了，设置不可用
                    } else
                        ((ChooseMenuItemView) view).setEnable(true);

                    // 当前位置已选的项标记为选中
                    if (AppLifecycleHelper.getMenuItems().get(selectedIndex).equals(menuItems.get(position)))
                        ((ChooseMenuItemView) view).setMarked(true);
                    else
                        ((ChooseMenuItemView) view).setMarked(false);
                } else {
                    ((ChooseMenuItemView) view).setEnable(true);
                    ((ChooseMenuItemView) view).setMarked(false);
                }
                ((ChooseMenuItemView) view).setOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled entries ignore clicks, so an item already in the menu cannot be
                        // chosen a second time.
                        if (!((ChooseMenuItemView) view).isEnable()) {
                            return;
                        }
                        // Request code 1 opens the app list in single-pick mode, and its result
                        // arrives in onActivityResult.
                        if (position == menuItems.size() - 1) { // the last one
                            Intent intent = new Intent(ChooseMenuActivity.this, AppPickActivity.class);
                            intent.putExtra("extra_item_type", ItemMode.SelectType.PICK_SINGLE);
                            startActivityForResult(intent, 1);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("extra_menu", menuItems.get(position));
                            intent.putExtra("extra_position", selectedIndex);
                            setResult(RESULT_OK, intent);// 将选中的menuitem传回
                            finish();  // 然后关闭
                        }
                    }
                });
            }
        };

        menuList.setAdapter(menuAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a pick left with back returns no result and this screen stays
        // open.
        if (resultCode == RESULT_OK) {
            // Any OK result is read as an app pick with package and app name extras, without
            // checking requestCode.
            String pkgName = data.getStringExtra("extra_pkgName");
            String appName = data.getStringExtra("extra_appName");
            MenuItem item = new MenuItem();
            item.setAction(12);
            item.setPkgName(pkgName);
            item.setName(appName);
            Intent intent = new Intent();
            // The app item is returned in the same extra_menu and extra_position form as a preset
            // choice.
            intent.putExtra("extra_menu", item);
            intent.putExtra("extra_position", selectedIndex);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
