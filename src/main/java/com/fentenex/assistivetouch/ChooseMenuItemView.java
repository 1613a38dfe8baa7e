/*
 * Renders one row of a menu-item chooser from a MenuItem: an optional group-title header, the item
 * name, a selection marker and an enabled or disabled look. initView inflates the layout once and
 * caches its child views, and refreshUI fills them for each item. initView must therefore run
 * before refreshUI or any setter, which otherwise touch null fields.
 */
package com.fentenex.assistivetouch;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenex.assistivetouch.model.MenuItem;
import com.fentenex.quicktouch.easytouch.assistivetouch.R;

public class ChooseMenuItemView extends BaseItemView<MenuItem> {

    private View mItemView;
    private View mTopLine;
    private TextView mMenuName;
    private TextView mTitle;
    private View mSelectedTag;
    /**
     * Starts true and is changed only by setEnable; here it only drives the row's look.
     */
    private boolean enable = true;
    private View mTitleLayout;

    public ChooseMenuItemView(Context context) {
        super(context);
    }


    @Override
    protected View initView(Context context) {
        View view = View.inflate(context, R.layout.choose_menu_item, null);
        mItemView = view.findViewById(R.id.item_view);
        mTopLine = view.findViewById(R.id.top_line);
        mTitleLayout = view.findViewById(R.id.title_layout);
        mTitle = (TextView) view.findViewById(R.id.title_text);
        mMenuName = (TextView) view.findViewById(R.id.menu_name);
        mSelectedTag = view.findViewById(R.id.selected_tag);
        return view;
    }


    @Override
    protected void refreshUI(MenuItem menuItem) {
        // An empty or null group title hides both the header and the divider line above it.
        if (TextUtils.isEmpty(menuItem.getGroupTitle())) {
            mTitleLayout.setVisibility(View.GONE);
            mTopLine.setVisibility(View.GONE);
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);
            mTitle.setText(menuItem.getGroupTitle());
            // The first row drops the divider and uses a zero top margin, while later rows get the
            // divider and a 10dp margin. The casts require the title layout's parent to be a
            // LinearLayout.
            if (isFirst()) {
                mTopLine.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) mTitleLayout.getLayoutParams()).topMargin = 0;
            } else {
                mTopLine.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) mTitleLayout.getLayoutParams()).topMargin = AppContext.dp2px(10.0F);
            }
        }

        String name = menuItem.getName();

        // Below Lollipop every row is shown disabled; on Lollipop and later setEnable is not
        // called here, so the row keeps its current state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setEnable(false);
        }
        mMenuName.setText(name);


    }

    /**
     * Enabled rows get black text and the list selector background; disabled rows get gray text
     * and a plain white background.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        mMenuName.setTextColor(enable ? getContext().getResources().getColor(R.color.colorTextBlack) : getContext().getResources().getColor(R.color.colorGray));
        mItemView.setBackgroundResource(enable ? R.drawable.list_item_bg_selector : R.color.colorWhite);
    }

    public boolean isEnable() {
        return enable;
    }

    public void setMarked(boolean isSelected) {
        mSelectedTag.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    public void setOnclickListener(View.OnClickListener onclickListener) {
        mItemView.setOnClickListener(onclickListener);
    }
}
