/*
 * Drives a contact search page: the banner stub gets a search title bar, and the content stub gets
 * a result layout whose views are bound into public fields. The caller must call initView with a
 * type before setData or getData, because initView creates the adapter both use. Type 0 means
 * colleagues; any other value means customers. setData switches between the empty-tips layout and
 * the list. The inner adapter inflates one row per contact and fills in the avatar, the nickname
 * and a type-prefixed sub account.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.network.AccessServer;

import java.util.ArrayList;
import java.util.List;

public class LinkContactSearchFramgentVu extends BannerOnePageVu {


    private MyAdapter adapter;

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        contentStub.inflate();
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_search_1);
        bannerStub.inflate();
    }

    @Bind(R.id.cancleBtn)
    public Button cancleBtn;
    @Bind(R.id.listview)
    public PullToRefreshListView listView;
    @Bind(R.id.search_edit)
    public EditText mEditText;
    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout empty_tips_linearlayout;
    @Bind(R.id.search_content)
    public TextView searchContent;
    /**
     * Set by initView and read by setEntity to pick the row label; 0 gives the colleague label,
     * any other value the customer label.
     */
    private int type;
    private StringBuffer mSb;
    /**
     * Builds the label shown above the results: the word for search, a space, then the content in
     * quotes. For example, content abc gives 搜索 "abc".
     */
    public void setSearchContent(String content){
        mSb = new StringBuffer();
        mSb.append("搜索").append(" ").append("\"").append(content).append("\"");
        searchContent.setText(mSb.toString());
    }
    public void initView(int type) {
        this.type =type;
        // The hint follows the same type rule as the rows, for example type 1 shows 搜索客户姓名.
        mEditText.setHint("搜索" + (type == 0 ? "同事" : "客户") + "姓名");
        mEditText.requestFocus();
        listView.setBackgroundColor(0xfff0f0e0);
        // Pull-to-refresh is switched off, so the list only scrolls.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Starts with an empty list, so the list view has an adapter and shows no rows until
        // setData is called.
        adapter = new MyAdapter(new ArrayList<ECContacts>());
        listView.setAdapter(adapter);

    }

    public void setOnContactClickListener(AdapterView.OnItemClickListener onContactClickListener) {
        listView.setOnItemClickListener(onContactClickListener);
    }

    /**
     * A null or empty result shows the empty-tips layout and hides the list; any other result does
     * the reverse. In both cases the result is passed to the adapter and a redraw is requested,
     * replacing the previous rows.
     */
    public void setData(List<ECContacts> result){
        if(result==null||result.isEmpty()){
            empty_tips_linearlayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            empty_tips_linearlayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        adapter.setData(result);
        adapter.notifyDataSetChanged();
    }
    /**
     * Reads the list back from the adapter, so initView must have run first.
     */
    public List<ECContacts> getData(){
        return adapter.getData();
    }
    /**
     * Holds a row's child views, found once in initView, so that setEntity can fill them without
     * another lookup.
     */
    private class MyViewHolder extends MyBaseViewHolder {
        ImageView mAvatar;
        EmojiconTextView name_tv;
        TextView account;
        CheckBox checkBox;
        TextView tvCatalog;
    }

    private class MyAdapter extends MyBaseAdapter<ECContacts, MyViewHolder> {

        public MyAdapter(List<ECContacts> mData) {
            super(mData);
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder myBaseViewHolder, int position, ViewGroup parent) {
            // Rows are inflated with the root view's context and no parent. Each child view is
            // found here once and stored in the holder passed in.
            final View mView = View.inflate(LinkContactSearchFramgentVu.this.view.getContext(), R.layout.mobile_contact_list_item, null);
            MyViewHolder myViewHolder = myBaseViewHolder;
            myViewHolder.mAvatar = (ImageView) mView.findViewById(R.id.avatar_iv);
            myViewHolder.name_tv = (EmojiconTextView) mView.findViewById(R.id.name_tv);
            myViewHolder.account = (TextView) mView.findViewById(R.id.account);
            myViewHolder.checkBox = (CheckBox) mView.findViewById(R.id.contactitem_select_cb);
            myViewHolder.tvCatalog = (TextView) mView.findViewById(R.id.contactitem_catalog);
            return mView;
        }

        @Override
        protected void setEntity(MyViewHolder mViewHolder, int position, View convertView, ECContacts object) {
            // For every non-null contact the catalog header and checkbox are hidden; a null
            // contact leaves the row as it is.
            if (object != null) {
                mViewHolder.tvCatalog.setVisibility(View.GONE);
                mViewHolder.checkBox.setVisibility(View.GONE);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.morentouxiang)
                        .cacheOnDisk(true)
                        .build();
                // The avatar address is derived from the contact's remark by
                // AccessServer.picMIDAppend. A failed load shows the default avatar drawable, and
                // loaded images are cached on disk.
                ImageLoader.getInstance().displayImage(AccessServer.picMIDAppend(object.getRemark()), mViewHolder.mAvatar, options);
                mViewHolder.name_tv.setText(object.getNickname());
                // Prefixes the sub account with the type label; for example, type 0 and account
                // 1001 show 同事,1001.
                mViewHolder.account.setText((type==0?"同事,":"客户,")+object.getSubAccount());
            }
        }

    }
}
