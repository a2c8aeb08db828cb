/*
 * Builds the chat-info screen: a title bar, setting rows, a grid of group members and a progress
 * container. After the base class inflates the banner and the content, a caller runs initView to
 * attach the adapter and click handlers. It then passes the members to setAdapterData. Entries
 * whose voip account equals ADDPEOPLE or DELETEPEOPLE are drawn as add and delete cells instead of
 * people. Taps and long taps go to the IUserControl given through setiUserControlIml, and they do
 * nothing while it is null.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.ecdemo.common.view.SettingItem;
import com.quanodex.ecdemo.fragment.CommunicationInfoFragment;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.IBannerOnePageListener;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.network.AccessServer;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;

public class CommunicationInfoVu extends BannerOnePageVu {

    /**
     * Marker accounts: a member whose getVoipAccount equals one of these strings is treated as the
     * add or delete action, both when drawn and when tapped.
     */
    public final String ADDPEOPLE = "addpeople";
    public final String DELETEPEOPLE = "deletepeople";
    @Bind(R.id.group_name)
    public SettingItem group_name;
    @Bind(R.id.pinnedhader)
    public SettingItem pinnedhader;
    @Bind(R.id.refuse_message)
    public SettingItem refuse_message;
    @Bind(R.id.exit_group)
    public SettingItem exitGroup;
    @Bind(R.id.common_grid_view)
    GridView gridView;
    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;


    /**
     * Looks up the back button and the title in view on every call, so it works only after the
     * title bar layout is inflated.
     */
    private IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener backClickListener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
        }

        @Override
        public void setTitleLable(int text) {
            TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(text);
        }
    };

    /**
     * Caches avatars on disk and shows the default head drawable when a load fails.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .showImageOnFail(R.drawable.morentouxiang).build();
    private MyAdapter adapter;
    private IUserControl iUserControlIml;

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.communication_fragment_layout);
        contentStub.inflate();
        ButterKnife.bind(this, this.view);
        // The pinned row starts hidden and stays that way unless a caller shows it through
        // getPinedHeader.
        pinnedhader.setVisibility(View.GONE);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv);
        bannerStub.inflate();
    }

    public IBannerOnePageListener.IBannerOnePageImpl getIBannerOnePageImpl() {
        return bannerOnePageImpl;
    }

    /**
     * The group name row is made visible only when isGroup is true; otherwise it keeps the
     * visibility the layout gave it.
     */
    public void initView(boolean isGroup) {
        if (isGroup) {
            group_name.setVisibility(View.VISIBLE);
        }
        // setEnptyAdapter reuses an adapter that setAdapterData already created. This call and
        // setAdapterData can therefore come in either order, and the grid still ends up showing
        // the data.
        setEnptyAdapter();
        setGridViewItemClickListener();
    }

    /**
     * The listeners go on the checked text inside each row, not on the row itself.
     */
    public void setEntity(boolean isGroup, View.OnClickListener refuseListener, View.OnClickListener pinnedListener) {
        refuse_message.getCheckedTextView().setOnClickListener(refuseListener);
        pinnedhader.getCheckedTextView().setOnClickListener(pinnedListener);
    }

    public SettingItem getRefuseMessage() {
        return refuse_message;
    }

    public SettingItem getPinedHeader() {
        return pinnedhader;
    }

    /**
     * Registers both grid listeners once; they read adapter and iUserControlIml at event time, so
     * later changes to either still take effect.
     */
    private void setGridViewItemClickListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The marker accounts are tested first. The add cell calls addUser, the delete
                // cell calls deleteUser, and any other cell calls checkUserInfo with the cell view
                // and its position.
                if (iUserControlIml != null && ADDPEOPLE.equals(adapter.getItem(position).getVoipAccount())) {
                    iUserControlIml.addUser();
                } else if (iUserControlIml != null && DELETEPEOPLE.equals(adapter.getItem(position).getVoipAccount())) {
                    iUserControlIml.deleteUser();
                } else if (iUserControlIml != null) {
                    iUserControlIml.checkUserInfo(view, position);
                }

            }

        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                if (iUserControlIml != null) {
                    iUserControlIml.modifyUserInfo(view, position);
                }

                // Returning true consumes the long press, so the grid does not also deliver a
                // normal click for it.
                return true;
            }
        });
    }

    public void setEnptyAdapter() {
        if (adapter == null) {
            adapter = new MyAdapter();
        }
        gridView.setAdapter(adapter);
    }

    /**
     * Creates the adapter if needed and hands it members. If initView has not run yet, the grid
     * picks the adapter up later through setEnptyAdapter.
     */
    public void setAdapterData(ArrayList<ECGroupMember> members) {
        if (adapter == null) {
            adapter = new CommunicationInfoVu.MyAdapter();
        }
        adapter.setData(members);
    }

    public void showContent() {
        progressActivity.showContent();
    }

    /**
     * Shows the loading state with the loading_press text, resolved through the root view's
     * context.
     */
    public void showLoading() {
        progressActivity.showLoading(view.getContext().getString(R.string.loading_press));
    }


    public void setiUserControlIml(IUserControl iUserControlIml) {
        this.iUserControlIml = iUserControlIml;
    }

    /**
     * Receives grid events. position indexes the adapter's member list, and that list includes any
     * add or delete marker entries.
     */
    public interface IUserControl {
        /**
         * 删除用户
         */
        void deleteUser();

        /**
         * 添加用户
         */
        void addUser();

        /**
         * 点击用户
         *
         * @param view     _View view
         * @param position _int position
         */
        void checkUserInfo(View view, int position);

        /**
         * 长点击用户
         *
         * @param view     _View view
         * @param position _int position
         */
        void modifyUserInfo(View view, int position);
    }


    /**
     * Holds one cell's avatar and name. It is bound from the cell view and stored as that view's
     * tag, so recycled cells can reuse it.
     */
    public class ViewHolder {
        @Bind(R.id.iv_homepage_gv_item)
        public ImageView iv_head;
        @Bind(R.id.tv_homepage_gv_item)
        public TextView tv_name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Shows name as the checked text of the group name row.
     */
    public void setGourpName(String name) {
        group_name.setCheckText(name);
    }


    public void setGroupNameOnClickListener(CommunicationInfoFragment.OnItemClickListener onItemClickListener) {
        group_name.setOnClickListener(onItemClickListener);
    }

    /**
     * Backs the member grid with an ArrayList that starts empty, so the grid shows nothing until
     * setData is called.
     */
    public class MyAdapter extends BaseAdapter {
        private ArrayList<ECGroupMember> members = new ArrayList<ECGroupMember>();

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public ECGroupMember getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the position, for example 3 for the fourth member.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommunicationInfoVu.ViewHolder viewHolder = null;
            // A new cell is inflated and its holder saved as the tag. A recycled cell returns its
            // holder from the tag, so the lookups are not repeated.
            if (convertView == null) {
                convertView = LayoutInflater.from(view.getContext()).inflate(R.layout.communication_info_item, parent, false);
                viewHolder = new CommunicationInfoVu.ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CommunicationInfoVu.ViewHolder) convertView.getTag();
            }
            // Cancels any avatar load still pending for a recycled cell, so an earlier member's
            // image cannot land in this cell.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_head);
            // Both marker cells use the same plus icon, and only the label, 添加 (add) or 删除
            // (delete), tells them apart.
            if (ADDPEOPLE.equals(members.get(position).getVoipAccount())) {
                viewHolder.iv_head.setImageResource(R.drawable.jiahao);
                viewHolder.tv_name.setText("添加");
            } else if (DELETEPEOPLE.equals(members.get(position).getVoipAccount())) {
                viewHolder.iv_head.setImageResource(R.drawable.jiahao);
                viewHolder.tv_name.setText("删除");
            } else {
                viewHolder.tv_name.setText(members.get(position).getDisplayName());
                // The avatar address is built by AccessServer.picMIDAppend from the member's email
                // field.
                ImageLoader.getInstance().displayImage(AccessServer.picMIDAppend(members.get(position).getEmail()), viewHolder.iv_head, options);
            }
            // The name view carries its member as a tag, so code holding the cell can get the
            // member back.
            viewHolder.tv_name.setTag(members.get(position));

            return convertView;
        }

        /**
         * Stores the given list itself and redraws through notifyDataSetChanged. The list must not
         * be null, because getCount reads its size.
         */
        public void setData(ArrayList<ECGroupMember> members) {
            this.members = members;

            this.notifyDataSetChanged();

        }
    }

}
