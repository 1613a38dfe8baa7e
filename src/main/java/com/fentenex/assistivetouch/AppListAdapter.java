package com.fentenex.assistivetouch;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenex.assistivetouch.model.AppInfo;
import com.fentenex.assistivetouch.model.ItemMode;
import com.fentenex.quicktouch.easytouch.assistivetouch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of apps with icon and name; a tap picks the app in single mode and toggles its mark in
 * multiple mode.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    public interface OnAppClickListener {
        void onAppClick(View view, AppInfo data, int position);
    }

    public interface OnAppStateListener {
        void onSelect(AppInfo app, int position);

        void onDeselect(AppInfo app, int position);
    }

    /**
     * Only PICK_SINGLE is told apart; any other value acts as multiple selection.
     */
    private final int itemType;
    private List<AppInfo> data = new ArrayList<>();
    private OnAppClickListener clickListener;
    private OnAppStateListener stateListener;

    public AppListAdapter(int itemType) {
        this.itemType = itemType;
    }

    public void setClickListener(OnAppClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setStateListener(OnAppStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * The list is kept as given, and selection marks are written into its AppInfo objects.
     */
    public void setData(List<AppInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, final int position) {
        final AppInfo app = data.get(position);
        holder.appIcon.setImageDrawable(app.getAppIcon());
        holder.appName.setText(app.getAppName());
        holder.selectedTag.setVisibility(app.isSelected() ? View.VISIBLE : View.GONE);
        // The listener is set again on each bind, so it refers to this row's app and bind
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In single mode the tap is only reported and the mark is left as it is.
                if (itemType == ItemMode.SelectType.PICK_SINGLE) {
                    if (clickListener != null) {
                        clickListener.onAppClick(view, app, position);
                    }
                    return;
                }
                // The mark lives in the AppInfo, so it survives rebinding; the tag is updated here
                // without notifying the adapter.
                app.setSelected(!app.isSelected());
                holder.selectedTag.setVisibility(app.isSelected() ? View.VISIBLE : View.GONE);
                // The state listener hears the state after the toggle.
                if (stateListener != null) {
                    if (app.isSelected()) {
                        stateListener.onSelect(app, position);
                    } else {
                        stateListener.onDeselect(app, position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {

        final ImageView appIcon;
        final TextView appName;
        final View selectedTag;

        AppViewHolder(View itemView) {
            super(itemView);
            // The item_app layout must hold all three ids.
            appIcon = (ImageView) itemView.findViewById(R.id.app_icon);
            appName = (TextView) itemView.findViewById(R.id.app_name);
            selectedTag = itemView.findViewById(R.id.selected_tag);
        }
    }
}
