package com.fentenex.assistivetouch.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.fentenex.assistivetouch.AppLifecycleHelper;
import com.fentenex.assistivetouch.DragListener;
import com.fentenex.assistivetouch.EventBusHelper;
import com.fentenex.assistivetouch.MenuAdapter;
import com.fentenex.assistivetouch.SwipeStateListener;
import com.fentenex.assistivetouch.model.EventMsg;
import com.fentenex.assistivetouch.model.MenuItem;

import java.util.List;

/**
 * Lists the ball's five menu items: a row's handle drags it to a new place, a tap on a row opens
 * ChooseMenuActivity to replace it. Every change is saved and refreshes the ball's menu.
 */
public class MenusSettingActivity extends BaseActivity implements DragListener {

    /**
     * saveMenuItems stores this list, so a drag is kept only if the adapter's onItemMove reorders
     * this same list.
     */
    private List<MenuItem> menuItems;
    private MenuAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        setContentView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        menuItems = AppLifecycleHelper.getMenuItems();
        // The activity is passed as the DragListener, so a row's handle reaches onDragStart and
        // the end of a drag reaches onDragEnd.
        adapter = new MenuAdapter(this, this, menuItems);
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder holder) {
                // Up and down only; swipe flags are 0, so onSwiped is never called.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
                return adapter.onItemMove(holder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Off, so a long press does nothing; drags start only from onDragStart.
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
                // Every holder must implement SwipeStateListener, or the cast throws. The idle
                // state is skipped because its holder may be null.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    ((SwipeStateListener) holder).onSelected();
                }
            }

            @Override
            public void clearView(RecyclerView rv, RecyclerView.ViewHolder holder) {
                ((SwipeStateListener) holder).onClear();
                // Rebinds the rows, so that each one opens the position it now stands at.
                adapter.notifyDataSetChanged();
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onDragEnd() {
        // Saved once when the drag ends, not at every onMove step.
        saveMenuItems();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is taken as a pick, whatever the request code; a cancelled pick leaves the
        // list as it was.
        if (resultCode == RESULT_OK) {
            // A missing position falls back to row 0.
            int position = data.getIntExtra("extra_position", 0);
            menuItems.set(position, (MenuItem) data.getSerializableExtra("extra_menu"));
            // Saved before the reload below, so the reload reads the item just picked.
            saveMenuItems();
            // Loaded again for its icon, which is not passed between screens.
            menuItems.set(position, AppLifecycleHelper.getMenuItems().get(position));
            adapter.notifyDataSetChanged();
        }
    }

    private void saveMenuItems() {
        AppLifecycleHelper.setMenuItems(menuItems);
        EventBusHelper.post(new EventMsg(EventMsg.Type.FLOATBALL_ACTION_MENUS_REFRESH));
    }
}
