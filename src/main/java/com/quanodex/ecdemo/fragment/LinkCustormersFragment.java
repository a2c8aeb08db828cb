/*
 * Shows a paged list of customers from a server as contacts grouped under letter headings, with a
 * letter index bar for jumping and a pinned header that tracks scrolling. Lazy loading calls
 * initContactListView, which asks for page 0 through loadData; refreshobserver and
 * loadMoreobserver receive each page and pass it to postData, which turns every CustomerEntity
 * into an ECContacts, sorts by sort key, counts rows per letter into a CustomSectionIndexer and
 * feeds the ContactsAdapter. The static positions list holds the selected adapter indices in
 * select mode and is shared by the row checkboxes, the item click listener and postData, which
 * remaps it after sorting. In normal mode a tap starts a call to that customer instead.
 */
package com.quanodex.ecdemo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.http.TextUtils;
import com.quanodex.ecdemo.IMHelper;
import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.utils.LogUtil;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragmentvu.LinkCustormersFragmentVu;
import com.quanodex.ecdemo.ui.ContactListFragment;
import com.quanodex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.quanodex.ecdemo.ui.contact.BladeView;
import com.quanodex.ecdemo.ui.contact.CustomSectionIndexer;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.ecdemo.ui.contact.MobileContactSelectActivity;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.widget.PinnedPullTorefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class LinkCustormersFragment extends LazyLoadingFragment<LinkCustormersFragmentVu> {

    /**
     * Tag passed to LogUtil in onActivityResult.
     */
    private static final String TAG = "ECDemo.MobileContactFragment";
    private ContactsAdapter mAdapter;
    /**
     * 定义首字母搜索下标
     */
    private BladeView bladeView;
    private CustomSectionIndexer mCustomSectionIndexer;
    /**
     * Kept in the same order as ALL_CHARACTER, so a letter's index in that string is also its
     * section index and its slot in counts, with "#" at 0.
     */
    private String[] sections = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private HashMap<String, Integer> mFirstLetters;

    /**
     * Used to turn a sort key or a tapped letter into a section index, for example indexOf("C") is
     * 3, matching sections[3].
     */
    private static final String ALL_CHARACTER = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private String[] mLetterPos;

    /**
     * Read from the hosting activity's intent extra "type"; TYPE_NORMAL makes a tap place a call,
     * any other value makes rows multi-selectable with checkboxes.
     */
    private int mType;

    private EditText startCard;

    /**
     * Set once the search card header and the pinned header view have been added, so later
     * postData calls do not add them a second time.
     */
    private boolean fristLoad;
    /**
     * 多选状态下已经选中的列表联系人的序号集合
     */
    public static ArrayList<Integer> positions = new ArrayList<Integer>();

    /**
     * Only assigned when attached to MobileContactSelectActivity outside normal mode; it receives
     * the number of selected rows.
     */
    private ContactListFragment.OnContactClickListener mClickListener;

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SELECT = 2;

    /**
     * 卡片
     */
    private View mSelectCardItem;
    /**
     * Number of contacts per section, indexed like sections; rebuilt from the whole list on every
     * postData.
     */
    private int[] counts;

    @Override
    protected Class<LinkCustormersFragmentVu> getVuClass() {
        return LinkCustormersFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getActivity().getIntent().getIntExtra("type", TYPE_NORMAL);
        // positions is static and set to null in onDestroy, so a new instance of this fragment
        // recreates it here.
        if (positions == null) {
            positions = new ArrayList<Integer>();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if ((activity instanceof MobileContactSelectActivity) && mType != TYPE_NORMAL) {
            try {
                // A failed cast is rethrown with a message naming the interface the activity must
                // implement.
                mClickListener = (ContactListFragment.OnContactClickListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnContactClickListener");
            }
        }

    }

    /**
     * Reports the current selection count to the listener; does nothing when no listener was
     * attached.
     */
    private void notifyClick(int size) {
        if (mClickListener != null) {
            mClickListener.onContactClick(size);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /**
         * 初始化view
         */
        if (vu.mListView != null) {
            // The list stays without an adapter until postData creates one for the first loaded
            // page.
            vu.mListView.setAdapter(null);
        }
        bladeView = vu.bladeView;
        vu.mListView.setOnItemClickListener(onItemClickListener);

    }

    /**
     * Page index requested on pull-up; set to 1 after page 0 loads and incremented after each
     * non-empty later page.
     */
    private int pageNum;

    /**
     * Called by both observers; refresh=true replaces the list, false appends a page to it. On
     * refresh with an empty result only the empty view is shown and the earlier rows stay.
     */
    public void postData(List<CustomerEntity> result, boolean refresh) {

        if (LifeUtils.isDead(getActivity(), this)) {
            return;
        }

        if (refresh) {

            if (result == null || result.isEmpty()) {
                vu.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            vu.emptyView.setVisibility(View.GONE);

            // A fresh list on refresh; later pages append to this one.
            contacts = new ArrayList<>();

            // 刷新后继续添加刷新事件
            vu.mListView.setPullToRefreshListener(onRefreshListener);

        }

        // The customer's name fills nickname, jpName and qpNameStr, its contact goes to contactid,
        // its id to remark and its deal status name to subAccount, which the row shows as a
        // subtitle.
        for (int i = 0; i < result.size(); i++) {
            ECContacts contact = new ECContacts();
            contact.setNickname(result.get(i).getName());
            contact.setContactid(result.get(i).getContact());
            contact.setRemark(result.get(i).getId());
            contact.setJpName(result.get(i).getName());
            contact.setSubAccount(result.get(i).getDealStatusName());
            contact.setQpNameStr(result.get(i).getName());
            contacts.add(contact);

        }

        // Selections are indices into the old sorted list; new rows are appended after it, so
        // these indices still point to the same contacts until the sort below. Indices past the
        // end are dropped.
        List<ECContacts> selected = new ArrayList<>();
        if (positions != null) {
            for (Integer p : positions) {
                if (p < contacts.size()) {
                    selected.add(contacts.get(p));
                }
            }
        }

        // Sorting by sort key makes rows sharing a first letter contiguous, which the per-letter
        // counts rely on.
        Collections.sort(contacts, new Comparator<ECContacts>() {
            @Override
            public int compare(ECContacts lhs, ECContacts rhs) {
                return lhs.getSortKey().compareTo(rhs.getSortKey());
            }
        });

        // Selected contacts are looked up again after sorting. Example: old list [Li, Wang] with
        // positions [0]; page adds Chen; after sort [Chen, Li, Wang] positions becomes [1].
        if (positions != null) {
            positions.clear();
            for (ECContacts c : selected) {
                positions.add(contacts.indexOf(c));
            }
        }

        counts = new int[sections.length];

        for (ECContacts c : contacts) {
            String firstCharacter = c.getSortKey();
            // The sort key's position in ALL_CHARACTER picks the counter, for example "B" gives
            // index 2.
            int index = ALL_CHARACTER.indexOf(firstCharacter);
            counts[index]++;
        }

        if (contacts != null && !contacts.isEmpty()) {
            // The first row's letter, shown by the pinned header when the top row is at position
            // 0.
            mSortKey = contacts.get(0).getSortKey();
        }

        mCustomSectionIndexer = new CustomSectionIndexer(sections, counts);

        if (mType == TYPE_NORMAL) {
            if (!fristLoad) {
                // The search card header is inflated only once and only in normal mode; tapping it
                // opens EmptyActivity hosting LinkContactSearchFramgent with search type 1.
                mSelectCardItem = View.inflate(getActivity(), R.layout.group_card_item, null);
                startCard = (EditText) mSelectCardItem.findViewById(R.id.card_item_tv);
                startCard.setGravity(Gravity.CENTER);
                // With focus disabled the EditText behaves like a button and brings up no
                // keyboard.
                startCard.setFocusable(false);
                startCard.setFocusableInTouchMode(false);
                startCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), EmptyActivity.class);
                        intent.putExtra("cls", LinkContactSearchFramgent.class.getName());
                        intent.putExtra("KEY_SEARCH_CONTACT_TYPE", 1);
                        startActivity(intent);
                    }
                });
                // Adding this header makes getHeaderViewsCount nonzero, which the click listener,
                // the index bar and the pinned header subtract from list positions.
                vu.mListView.addHeaderView(mSelectCardItem);
                vu.mListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.header_item_cator, vu.mListView, false));
                fristLoad = true;

            }
        }

        // A new adapter is created on refresh, later pages reuse it, and the scroll listener is
        // rebound to it.
        if (refresh || mAdapter == null) {
            mAdapter = new ContactsAdapter(getActivity());
            vu.mListView.setAdapter(mAdapter);
        }
        mAdapter.setData(contacts, mCustomSectionIndexer);

        // The adapter also acts as scroll listener so the pinned header is updated while
        // scrolling.
        vu.mListView.setOnScrollListener(mAdapter);

        // Refreshes the index bar's visibility and rebinds its tap handler after each data change.
        findView();
    }

    @Override
    protected boolean onLazyLoad() {

        initContactListView();

        return super.onLazyLoad();
    }

    /**
     * 初始化mListView
     */
    private void initContactListView() {
        // Before reloading, the search card header and the adapter are detached from the list.
        if (vu.mListView != null) {
            if (mSelectCardItem != null) {
                vu.mListView.removeHeaderView(mSelectCardItem);
                vu.mListView.setAdapter(null);
            }
        }

        // BOTH enables pull-down (refresh) and pull-up (next page).
        vu.mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // First load asks for page 0 with the loading indicator shown.
        loadData(refreshobserver, true, 0);

    }

    /**
     * The observer decides whether the result replaces or extends the list. Each request asks for
     * 20 customers of the given page using the current user's token and mobile user id; the
     * remaining filters are passed as "" and null.
     */
    public void loadData(ObserverImplFlower<List<CustomerEntity>> observer, boolean loading, final int pageNum) {
        if (loading) {
            iProgressViewAware.showLoading();
        }

        NetWorkRequestDelegate.getInstance().excuteRequest2(observer, new IRetrofitCallServer<List<CustomerEntity>>() {
            @Override
            public Observable<List<CustomerEntity>> onCallServer() {

                return ManagerApi.getIns().getCustomerList(AppHelper.getIUser().getToken()
                        , pageNum, 20,
                        AppHelper.getIUser().getMobileUserId(), "", null, null, null);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the index bar while no contacts are loaded.
        showLetter(vu.bladeView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        // For request code 10 a non-null data intent is enough, whatever the result code; any
        // other request code needs RESULT_OK, though only code 10 is handled below.
        if (requestCode == 10) {
            if (data == null) {
                return;
            }
        } else if (resultCode != getActivity().RESULT_OK) {
            LogUtil.d("onActivityResult: bail due to resultCode=" + resultCode);
            return;
        }

        if (requestCode == 10) {
            String result_data = data.getStringExtra("result_data");
            // A blank or whitespace-only result shows a toast and opens nothing.
            if (TextUtils.isEmpty(result_data) || result_data.trim().length() == 0) {
                ToastUtil.showMessage(R.string.mobile_list_empty);
                return;
            }

            // The returned string is used both as the chat's id and as its display name.
            CCPAppManager.startChattingAction(getActivity(), result_data, result_data, true);

        }
    }

    /**
     * Stays "#" until the first page sets it from the first sorted row.
     */
    private String mSortKey = "#";

    /**
     * 初始化字母索引栏
     */
    private void findView() {

        showLetter(vu.bladeView);
        vu.bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {

            public void onItemClick(String s) {
                if (s != null && ALL_CHARACTER != null && mCustomSectionIndexer != null) {
                    // The tapped letter's index in ALL_CHARACTER is its section; when the indexer
                    // returns -1 for it the tap is ignored.
                    int section = ALL_CHARACTER.indexOf(s);
                    int position = mCustomSectionIndexer.getPositionForSection(section);
                    if (position != -1) {
                        // Positions above 0 are shifted past the header rows, for example a
                        // section starting at row 5 with one header selects 6; position 0 goes to
                        // the very top, showing the search card too.
                        if (position != 0) {
                            position = position + vu.mListView.getHeaderViewsCount();
                        }
                        vu.mListView.setSelection(position);
                    }
                }
            }
        });

    }

    /**
     * 固定字符显示字母
     */
    private void showLetter(BladeView mLetterListView) {
        if (mLetterListView != null) {
            // The bar is shown only when at least one contact is loaded.
            boolean showBanView = (contacts != null && !contacts.isEmpty());
            mLetterListView.setVisibility(showBanView ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Adapter over the sorted contacts; it also drives the pinned section header and, as scroll
     * listener, refreshes that header on every scroll.
     */
    class ContactsAdapter extends ArrayAdapter<ECContacts> implements PinnedPullTorefreshListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

        CustomSectionIndexer mIndexer;
        Context mContext;

        public ContactsAdapter(Context context) {
            super(context, 0);
            mContext = context;
        }

        public void setData(List<ECContacts> data, CustomSectionIndexer indexer) {
            mIndexer = indexer;
            // Clearing with notifications off avoids a redraw of the empty list; turning them back
            // on makes each following add notify the list.
            setNotifyOnChange(false);
            clear();
            setNotifyOnChange(true);
            if (data != null) {
                for (ECContacts appEntry : data) {
                    add(appEntry);
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(mContext, R.layout.mobile_contact_list_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.mAvatar = (ImageView) convertView.findViewById(R.id.avatar_iv);
                mViewHolder.name_tv = (EmojiconTextView) convertView.findViewById(R.id.name_tv);
                mViewHolder.account = (TextView) convertView.findViewById(R.id.account);
                mViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.contactitem_select_cb);
                mViewHolder.tvCatalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            ECContacts mContact = getItem(position);
            if (mContact != null) {
                // The catalog letter is shown only where the indexer returns a section of 0 or
                // above for this position.
                int section = mIndexer.getSectionForPosition(position);
                if (section >= 0) {
                    mViewHolder.tvCatalog.setVisibility(View.VISIBLE);
                    mViewHolder.tvCatalog.setText(mContact.getSortKey());
                } else {
                    mViewHolder.tvCatalog.setVisibility(View.GONE);
                }

                mViewHolder.mAvatar.setImageResource(R.drawable.morentouxiang);

                mViewHolder.name_tv.setText(mContact.getNickname());
                mViewHolder.account.setText("客户," + mContact.getSubAccount());


                // In select mode the checkbox mirrors whether this adapter index is in positions;
                // in normal mode it is hidden.
                if (mType != TYPE_NORMAL) {
                    mViewHolder.checkBox.setVisibility(View.VISIBLE);
                    if (mViewHolder.checkBox.isEnabled() && positions != null) {
                        mViewHolder.checkBox.setChecked(positions.contains(position));
                    } else {
                        mViewHolder.checkBox.setChecked(false);
                    }
                } else {
                    mViewHolder.checkBox.setVisibility(View.GONE);
                }
            }

            return convertView;
        }


        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }


        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            vu.mListView.configureHeaderView(firstVisibleItem);
        }


        @Override
        public int getPinnedHeaderState(int position) {
            // List positions include header rows, so they are shifted to adapter indices first.
            // Returns 0 for header rows, 2 for the last row before the next section (for example
            // row 4 when the next section starts at 5), and 1 otherwise.
            position -= vu.mListView.getHeaderViewsCount();
            int section;
            if (position < 0 || (mLocationPosition != -1 && mLocationPosition == position)) {
                return 0;
            } else {
                mLocationPosition = -1;
                section = mIndexer.getPositionForNextSection(position);
                if (section != -1 && position == section - 1) {
                    return 2;
                }
            }

            return 1;
        }


        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            // Position 0 takes its letter from mSortKey; other positions use that row's sort key.
            position -= vu.mListView.getHeaderViewsCount();
            if (position >= 0) {
                String title;
                TextView headView = (TextView) header.findViewById(R.id.contactitem_catalog);
                if (position == 0) {
                    title = mSortKey;
                    headView.setText(title);
                } else {
                    ECContacts mContact = getItem(position);
                    if (mContact != null) {
                        title = mContact.getSortKey();
                        headView.setText(title);
                    }
                }
            }
        }


        int mLocationPosition = -1;

        class ViewHolder {
            TextView tvCatalog; // 目录
            ImageView mAvatar; // 头像
            EmojiconTextView name_tv; // 名字
            TextView account;
            CheckBox checkBox; // 多选框
        }
    }

    /**
     * List positions count the header rows, so they are converted to adapter indices before the
     * item is looked up.
     */
    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            final int headerViewsCount = vu.mListView.getHeaderViewsCount();
            if (position >= headerViewsCount) {
                final int _position = position - headerViewsCount;
                if (mAdapter != null
                        && mAdapter.getItem(_position) != null) {

                    if (mType != TYPE_NORMAL) {
                        // Tapping toggles the index; the Integer cast makes remove delete that
                        // value rather than the element at that index.
                        if (positions.contains(_position)) {
                            // contains移除
                            positions.remove((Integer) _position);
                        } else {
                            // 不包含添加
                            positions.add(_position);
                        }

                        // The listener is told the new count and the list is redrawn so checkboxes
                        // reflect the change.
                        notifyClick(positions.size());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ECContacts custormers = mAdapter.getItem(_position);
                        // A contact whose id is -1 or that has no contact number shows a toast
                        // instead of calling.
                        if (custormers == null || custormers.getId() == -1
                                || StringUtils.isEmpty(custormers.getContactid())) {
                            ToastUtil.showMessage("暂无联系人电话");
                            return;
                        }

                        // The remark holds the customer id copied in postData.
                        IMHelper.getInstance().makeCustormerCall(custormers.getNickname(),
                                custormers.getContactid(), false, custormers.getRemark(), getActivity());

                    }

                }
            }
        }
    };

    /**
     * Pull-down reloads page 0 through refreshobserver; pull-up requests pageNum through
     * loadMoreobserver, which appends.
     */
    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            loadData(refreshobserver, false, 0);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            loadData(loadMoreobserver, false, pageNum);
        }
    };
    /**
     * Null until the first non-empty refresh; each later page adds to it.
     */
    private List<ECContacts> contacts;

    /**
     * Handles page 0 results; an empty result shows the empty view and a toast and leaves pageNum
     * unchanged.
     */
    ObserverImplFlower<List<CustomerEntity>> refreshobserver = new ObserverImplFlower<List<CustomerEntity>>() {
        @Override
        public void onNext(List<CustomerEntity> result) {
            super.onNext(result);

            if (LifeUtils.isDead(getActivity(), LinkCustormersFragment.this)) {
                return;
            }

            vu.mListView.onRefreshComplete();

            if (result == null || result.isEmpty()) {
                iProgressViewAware.showContent();
                vu.emptyView.setVisibility(View.VISIBLE);
                ToastUtil.showMessage("暂无更多数据");
                return;
            }

            // Page 0 is loaded, so the next pull-up asks for page 1.
            pageNum = 1;
            iProgressViewAware.showContent();
            postData(result, true);
        }
    };

    /**
     * An empty page leaves pageNum unchanged, so the next pull-up asks for the same page again.
     */
    ObserverImplFlower<List<CustomerEntity>> loadMoreobserver = new ObserverImplFlower<List<CustomerEntity>>() {
        @Override
        public void onNext(List<CustomerEntity> result) {
            super.onNext(result);
            if (LifeUtils.isDead(getActivity(), LinkCustormersFragment.this)) {
                return;
            }

            vu.mListView.onRefreshComplete();


            if (result == null || result.isEmpty()) {
                ToastUtil.showMessage("暂无更多数据");
                return;
            }

            pageNum++;
            postData(result, false);
        }
    };

    @Override
    public void onDestroy() {

        // positions is static, so clearing it here drops the selection for any later instance;
        // onCreate recreates the list.
        if (positions != null) {
            positions.clear();
            positions = null;
        }

        if (bladeView != null) {
            bladeView.removeDis();
        }

        TaskUtils.onDestroy(loadMoreobserver);
        TaskUtils.onDestroy(refreshobserver);

        super.onDestroy();
    }

}
