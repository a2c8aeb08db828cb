/*
 * Shows a list of users as RecyclerView rows, each with a name, an avatar loaded through
 * ImageLoader and a bordered layout whose top border insets follow the icon's screen x position.
 * Position 0 is inflated from a tips layout and every other position from the default layout, but
 * both are bound the same way. Clicking a row hides the search field's keyboard, puts that user
 * into a result Intent under RETURN_KEY_ITEM and finishes the hosting Activity. updateItems
 * replaces the data and decides whether the first rows slide in from below the screen.
 */
package com.quanodex.ecdemo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.layouts.BorderRelativeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.UpdateItemRecyclerViewAdapter;
import com.quanodex.mingshi.work.entity.UserInfoEntity;
import com.quanodex.mingshi.work.network.AccessServer;
import com.quanodex.mingshi.work.utils.CommonUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class SearchUserAdapter extends UpdateItemRecyclerViewAdapter<UserInfoEntity> {

    /**
     * The constant ANIMATED_ITEMS_COUNT.
     */
    private final static int ANIMATED_ITEMS_COUNT = 5;
    /**
     * The constant VIEW_TYPE_TITLE_TIPS.
     */
    private final static int VIEW_TYPE_TITLE_TIPS = 0x24f;
    /**
     * The constant VIEW_TYPE_DEFAULT.
     */
    private final static int VIEW_TYPE_DEFAULT = 0xb0;
    /**
     * The Search context.
     */
    private EditText searchContext;
    /**
     * The Item click listener.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's position comes from the Integer tag set in bindUserItem. The entry is cast
            // to Parcelable, so the stored UserInfoEntity must be Parcelable or the click throws
            // ClassCastException.
            CommonUtil.hideKeyboard(searchContext);
            Intent resultIntent = new Intent();
            resultIntent.putExtra(RETURN_KEY_ITEM, (Parcelable) datas.get(Integer.class.cast(v.getTag())));
            // A result is delivered only when the adapter was built with an Activity context;
            // otherwise the click just hides the keyboard.
            if (context instanceof Activity) {
                ((Activity) context).setResult(Activity.RESULT_OK, resultIntent);
                ((Activity) context).finish();
            }
        }
    };

    /**
     * The constant RETURN_KEY_ITEM.
     */
    public static final String RETURN_KEY_ITEM = "ITEM";
    /**
     * The Last animated position.
     */
    private int lastAnimatedPosition = -1;

    /**
     * The Animate items.
     */
    private boolean animateItems = false;
    /**
     * The Options.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.morentouxiang)
            .cacheOnDisk(true).build();

    /**
     * Instantiates a new search user adapter.
     *
     * @param ctx           the ctx
     * @param searchContext 搜索输入框
     */
    public SearchUserAdapter(Context ctx, EditText searchContext) {
        super(ctx);
        this.searchContext = searchContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        UserDefaultViewHoder viewHoder;
        // Any other view type, which is VIEW_TYPE_TITLE_TIPS for position 0, gets the tips layout.
        // That layout must also contain icon, textView5 and user_layout, since the same holder
        // binding runs on it.
        if (viewType == VIEW_TYPE_DEFAULT) {
            viewHoder = new UserDefaultViewHoder(LayoutInflater.from(context).inflate(R.layout.item_search_user_layout, parent, false));
        } else {
            viewHoder = new UserTipsViewHoder(LayoutInflater.from(context).inflate(R.layout.item_search_user_tips_layout, parent, false));
        }
        // One shared listener serves every holder. It reads the row from the tag set at bind time,
        // so it stays correct when a holder is recycled to another position.
        viewHoder.userLayout.setOnClickListener(itemClickListener);
        return viewHoder;
    }

    /**
     * Run enter animation.
     *
     * @param view     the view
     * @param position the position
     */
    private void runEnterAnimation(View view, int position) {
        // A row animates only when animation was requested, its position is below
        // ANIMATED_ITEMS_COUNT - 1 (0 to 3 with a count of 5), and it is above
        // lastAnimatedPosition. For example, binding 0, 1 and 2 animates each of them, but
        // rebinding 1 afterwards does not, because 1 is not above 2.
        if (animateItems && position < ANIMATED_ITEMS_COUNT - 1 && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            // The row starts one screen height below its place and slides up to 0 over 700 ms,
            // slowing down as it arrives.
            view.setTranslationY(JoyeEnvironment.Instance.getScreenHeight());
            view.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(3.f))
                    .setDuration(700)
                    .start();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        runEnterAnimation(holder.itemView, position);
        // Both view types produce a UserDefaultViewHoder, since the tips holder extends it, so
        // this cast holds for every row.
        UserDefaultViewHoder viewHolder = (UserDefaultViewHoder) holder;
        bindUserItem(position, viewHolder);
    }

    /**
     * Bind user item.
     *
     * @param position the position
     * @param holder   the holder
     */
    private void bindUserItem(int position, UserDefaultViewHoder holder) {
        int[] locations = new int[2];
        // The icon's on-screen x coordinate is used as both the left and right top-border padding
        // of the row layout.
        holder.icon.getLocationOnScreen(locations);
        holder.userLayout.setBorderTopPaddingLeft(locations[0]);
        holder.userLayout.setBorderTopPaddingRight(locations[0]);
        holder.userLayout.setBorders(4);
        holder.userLayout.setBorderWidth(CommonUtil.dip2px(context, 1));
        holder.userLayout.setBorderColor(context.getResources().getColor(R.color.com_border));
        holder.textView5.setText(getDatas().get(position).getName());
        // This tag holds the adapter position that itemClickListener reads back on click.
        holder.userLayout.setTag(position);
        // The avatar URL is built from the user id. The options show the default drawable if
        // loading fails and cache images on disk.
        ImageLoader.getInstance().displayImage(AccessServer.picSmallAppend(getDatas().get(position).getUserId()), holder.icon, options);
    }

    /**
     * Update items.
     *
     * @param goods    the goods
     * @param animated whether the items are animated on enter
     */
    @Override
    public void updateItems(List<UserInfoEntity> goods, boolean animated) {
        // goods is copied into the adapter's own datas list. lastAnimatedPosition is not reset
        // here, so positions already animated will not animate again even when animated is true.
        datas.clear();
        datas.addAll(goods);
        animateItems = animated;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The first row is always the tips row, yet it is still bound with the user at position 0
        // like any other row.
        if (position == 0) {
            return VIEW_TYPE_TITLE_TIPS;
        }
        return VIEW_TYPE_DEFAULT;
    }

    /**
     * Default view holder of a user item.
     */
    public static class UserDefaultViewHoder extends RecyclerView.ViewHolder {

        /**
         * The Text view 5.
         */
        @Bind(R.id.textView5)
        TextView textView5;


        /**
         * The Icon.
         */
        @Bind(android.support.design.R.id.icon)
        ImageView icon;
        /**
         * The User layout.
         */
        @Bind(R.id.user_layout)
        BorderRelativeLayout userLayout;

        /**
         * Instantiates a new View holder.
         *
         * @param itemView the item view
         */
        public UserDefaultViewHoder(View itemView) {
            super(itemView);
            // Fills the three annotated fields through the generated ViewBinder, which throws if
            // any required view is missing from itemView.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Show tips.
         */
        public void showTips() {

        }
    }

    /**
     * 显示tips
     */
    public static class UserTipsViewHoder extends UserDefaultViewHoder {

        /**
         * Instantiates a new View hoder.
         *
         * @param itemView the item view
         */
        public UserTipsViewHoder(View itemView) {
            // This holder adds no fields. It differs from the default holder only in the layout it
            // is created with and a showTips override that just calls the empty parent method.
            super(itemView);
        }

        @Override
        public void showTips() {
            super.showTips();

        }
    }

    /**
     * The interface Theme.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Theme {
    }
}
