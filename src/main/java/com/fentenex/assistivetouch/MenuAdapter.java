/*
 * Binds a list of MenuItem objects to a RecyclerView whose rows can be reordered by dragging and
 * tapped to pick a replacement. Pressing a row's handle tells the DragListener to start a drag.
 * Each reported move swaps the two entries in the list, updates the view and calls onDragEnd.
 * Tapping a row opens ChooseMenuActivity for that position, with request code 1, through the
 * hosting MenusSettingActivity. The list is stored as passed, not copied, so reorders change the
 * caller's list directly.
 */
package com.fentenex.assistivetouch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenex.assistivetouch.model.MenuItem;
import com.fentenex.assistivetouch.ui.activitys.ChooseMenuActivity;
import com.fentenex.assistivetouch.ui.activitys.MenusSettingActivity;
import com.fentenex.quicktouch.easytouch.assistivetouch.R;

import java.util.Collections;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter implements ItemMoveListener {

    private final DragListener dragListener;
    private final List<MenuItem> items;
    private final Context context;

    /**
     * The context must be a MenusSettingActivity, because the row click listener casts it to that
     * type to start the chooser for a result.
     */
    public MenuAdapter(Context context,DragListener dragListener,List<MenuItem> items){
        this.dragListener=dragListener;
        this.items=items;
        this.context = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu,parent,false);
        return new MenuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        final MenuViewHolder itemViewHolder = (MenuViewHolder) holder;
        MenuItem item = items.get(i);
        itemViewHolder.menuText.setText(item.getName());
        // action 12 launches an app, so the app's own icon is shown
        if(item.getAction() == 12){
            itemViewHolder.menuIcon.setVisibility(View.GONE);
            itemViewHolder.appIcon.setVisibility(View.VISIBLE);
            itemViewHolder.appIcon.setImageDrawable(item.getIconDrawable());
        }else{
            itemViewHolder.appIcon.setVisibility(View.GONE);
            itemViewHolder.menuIcon.setVisibility(View.VISIBLE);
            itemViewHolder.menuIcon.setImageDrawable(item.getIconDrawable());
        }
        // On ACTION_DOWN at the handle the drag starts at once; returning false leaves the event
        // unconsumed so other touch handling still receives it.
        itemViewHolder.handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (TouchEvents.getAction(event) ==
                        MotionEvent.ACTION_DOWN) {
                    dragListener.onDragStart(itemViewHolder);
                }
                return false;
            }
        });
        itemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,ChooseMenuActivity.class);
                // The chooser receives the row index bound here under extra_position, and its
                // result comes back with request code 1.
                intent.putExtra("extra_position",i);
                ((MenusSettingActivity)context).startActivityForResult(intent,1);
            }
        });
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // For adjacent positions a swap equals a move: moving 0 to 1 turns [A, B, C] into [B, A,
        // C] before notifyItemMoved animates the change.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // onDragEnd is called after each move this adapter applies, and true reports the move as
        // handled.
        dragListener.onDragEnd();
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views and tints the row background while the row is selected, restoring it
     * in onClear.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder implements SwipeStateListener {

        public final ImageView appIcon;
        public final TextView menuText;
        public final View itemLayout;
        public final ImageView handle;
        public final AppCompatImageView menuIcon;

        public MenuViewHolder(View itemView) {

            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            menuText = (TextView) itemView.findViewById(R.id.menu_text);
            handle = (ImageView) itemView.findViewById(R.id.handle);
            menuIcon = (AppCompatImageView) itemView.findViewById(R.id.menu_icon);
            appIcon = (ImageView) itemView.findViewById(R.id.app_icon);
        }

        @Override
        public void onSelected() {

            itemView.setBackgroundColor(Color.parseColor("#efefef"));
        }

        @Override
        public void onClear() {

            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }
}
