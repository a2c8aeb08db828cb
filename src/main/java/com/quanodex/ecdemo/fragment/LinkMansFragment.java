/*
 * Shows colleague contacts in a pull-to-refresh list grouped into letter sections, with a pinned
 * section header and a letter bar for jumping, either for browsing or for picking contacts with
 * checkboxes. Contacts come from the local database when it already holds any, otherwise from the
 * server, and a pull refresh goes to the server. In delete mode only the stored entries for the
 * passed accounts are read. Every path ends in postData, which converts the entities, saves them
 * in the background, sorts them, counts section sizes and installs a fresh adapter. Checked rows
 * live in the static positions list, which getChatuser and getChatuserName turn into comma-joined
 * strings.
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
import com.prileria.android.utils.TaskUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.app.communication.http.TextUtils;
import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.utils.LogUtil;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragmentvu.LinkMansVu;
import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.ecdemo.storage.UserInfoSqlManager;
import com.quanodex.ecdemo.ui.ContactListFragment;
import com.quanodex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.quanodex.ecdemo.ui.contact.BladeView;
import com.quanodex.ecdemo.ui.contact.CustomSectionIndexer;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.UserInfoEntity;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.AccessServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.security.RememberMe;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.widget.PinnedPullTorefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * 联系人列表.
 */
public class LinkMansFragment extends BaseBannerOnePagePresenterFragment<LinkMansVu> {
    private static final String TAG = "ECDemo.MobileContactFragment";
    /**
     * Same letter order as sections, so an index found here is also a section index: "#" is 0, "A"
     * is 1, "Z" is 26.
     */
    private static final String ALL_CHARACTER = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Values for the SELECTMODE intent extra. In add mode, accounts already in voipCount are shown
     * checked and cannot be toggled; in delete mode only those accounts are listed and pull
     * refresh is off.
     */
    public static final int SELECT_ADD = 1;
    public static final int SELECT_DELETE = 2;
    public static final String SELECTMODE = "selectmode";

    /**
     * A type of TYPE_NORMAL opens a profile on tap and adds the search card; any other value shows
     * checkboxes and toggles selection instead.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SELECT = 2;

    /**
     * Holds the adapter indexes of checked rows, with header rows already subtracted. It is
     * static, so every instance shares it, and onDestroy of any instance clears it for all of
     * them.
     */
    public static ArrayList<Integer> positions = new ArrayList<Integer>();
    /**
     * Stays -1 when the intent has no SELECTMODE extra; that counts as neither mode, so the list
     * loads normally and every row can be toggled.
     */
    private int selectMode = -1;

    private ContactListFragment.OnContactClickListener mClickListener;
    private int mType;
    private CustomSectionIndexer mCustomSectionIndexer ;

    private ContactsAdapter mAdapter;

    private String[] mLetterPos;
    private String[] sections = {"#", "A", "B", "C", "D", "E", "F", "G","H",
            "I","J","K","L","M","N",
            "O","P","Q","R","S","T"
            ,"U","V","W","X","Y","Z"};

    /**
     * Sort key of the first contact after sorting, shown by the pinned header while the first item
     * is at the top; "#" until data arrives.
     */
    private String mSortKey = "#";
    private HashMap<String, Integer> mFirstLetters;
    /**
     * Latest converted and sorted contacts, in the same order as the adapter, so an adapter index
     * also indexes this list; showLetter checks whether it is empty.
     */
    private List<ECContacts> contacts;
    private ISelectCountUpdate iSelectCountUpdate;

    /**
     * voipCount is searched with Arrays.binarySearch, so it must be sorted in natural String order
     * for entries to be found.
     */
    public static LinkMansFragment newFragment(ISelectCountUpdate iSelectCountUpdates, String[] voipss) {
        LinkMansFragment frag = new LinkMansFragment();
        frag.iSelectCountUpdate = iSelectCountUpdates;
        frag.voipCount = voipss;
        return frag;
    }

    @Override
    protected Class getVuClass() {
        return LinkMansVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1, which is TYPE_NORMAL, when the intent has no "type" extra.
        this.mType = getActivity().getIntent().getIntExtra("type", 1);
        selectMode = getActivity().getIntent().getIntExtra(SELECTMODE, -1);
        // The shared list is rebuilt here if it is null.
        if (positions == null) {
            positions = new ArrayList<Integer>();
        }
    }

    /**
     * Joins the contact ids of checked rows with commas, in the order the rows were checked, and
     * writes each row's contact to ContactSqlManager. For example, positions [2, 0] over ids a, b,
     * c gives "c,a", and no selection gives "". The indexes refer to mAdapter, so postData must
     * have built it first.
     */
    public String getChatuser() {
        StringBuilder selectUser = new StringBuilder();
        for (Integer position : positions) {
            ECContacts item = mAdapter.getItem(position);
            ContactSqlManager.insertContact(item);
            if (item != null) {
                selectUser.append(item.getContactid()).append(",");
            }
        }
        return selectUser.length() > 0 ? selectUser.substring(0, selectUser.length() - 1) : selectUser.toString();
    }

    /**
     * Same as getChatuser but joins nicknames instead of contact ids.
     */
    public String getChatuserName() {
        StringBuilder selectUser = new StringBuilder();
        for (Integer position : positions) {
            ECContacts item = mAdapter.getItem(position);
            ContactSqlManager.insertContact(item);
            if (item != null) {
                selectUser.append(item.getNickname()).append(",");
            }
        }
        return selectUser.length() > 0 ? selectUser.substring(0, selectUser.length() - 1) : selectUser.toString();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subscribes to the broadcast that handleReceiver answers by reloading the list.
        String[] actions = {"com.yuntongxun.ecdemo.intent.ACCOUT_INIT_CONTACTS"};
        this.registerReceiver(actions);
        if (vu.mListView != null) {
            // Detaches any earlier adapter, so the list stays empty until postData installs a new
            // one.
            vu.mListView.setAdapter(null);
        }
        bladeView = vu.bladeView;
        // Positions given to this listener count header rows, and onItemClick subtracts them.
        vu.mListView.setOnItemClickListener(onItemClickListener);
        initContactListView();
    }

    public void postData(List<UserInfoEntity> result) {
        // Stops the refresh indicator before the liveness check, so it ends even when the rest is
        // skipped.
        vu.mListView.onRefreshComplete();
        //dead处理
        if (LifeUtils.isDead(getActivity(), LinkMansFragment.this)) {
            return;
        }

        if (result != null && !result.isEmpty()) {
            vu.emptyView.setVisibility(View.GONE);

            // Field mapping: name becomes nickname and jpName, ccpAccount becomes contactid,
            // userId goes into remark (later the avatar URL), job name into subAccount (shown on
            // the row) and account into qpNameStr (the sort order).
            contacts = new ArrayList<ECContacts>();
            for(int i=0;i<result.size();i++){
                ECContacts ecContacts = new ECContacts();
                ecContacts.setNickname(result.get(i).getName());
                ecContacts.setContactid(result.get(i).getCcpAccount());
                ecContacts.setRemark(result.get(i).getUserId());
                ecContacts.setJpName(result.get(i).getName());
                ecContacts.setSubAccount(result.get(i).getJobName());
                ecContacts.setQpNameStr(result.get(i).getAccount());
                contacts.add(ecContacts);
            }

            // Saving runs off the UI thread. Locking on the fragment keeps it from interleaving
            // with the database read in loadData, which takes the same lock. It saves a copy of the
            // contacts, which the UI thread goes on to sort.
            final List<ECContacts> toSave = new ArrayList<ECContacts>(contacts);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (LinkMansFragment.this){
                        UserInfoSqlManager.insertContacts(result);
                        ContactSqlManager.insertContacts(toSave);
                    }
                }
            }).start();
            // Pull-from-top refresh is allowed except in delete mode, which lists only the passed
            // accounts.
            if (selectMode != SELECT_DELETE) {
                vu.mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                vu.mListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            // Orders rows by qpNameStr, that is the account string, using case-sensitive
            // String.compareTo.
            Collections.sort(contacts, new Comparator<ECContacts>() {
                @Override
                public int compare(ECContacts lhs, ECContacts rhs) {
                    return lhs.getQpNameStr().compareTo(rhs.getQpNameStr());
                }
            });

            // Counts contacts per section by finding each sort key in ALL_CHARACTER. If the sorted
            // keys were "A", "A", "C", counts would be 2 at index 1 and 1 at index 3.
            int len = sections.length;
            counts = new int[len];
            for (ECContacts c : contacts) {
                String firstCharacter = c.getSortKey();
                int index = ALL_CHARACTER.indexOf(firstCharacter);
                counts[index]++;
            }
            if (contacts != null && !contacts.isEmpty()) {
                // Kept for configurePinnedHeader, which shows it when the first item is at the
                // top.
                mSortKey = contacts.get(0).getSortKey();
            }
            // The adapter, the pinned header and the letter bar all ask this indexer for section
            // starts, so it must match the sorted order.
            mCustomSectionIndexer = new CustomSectionIndexer(sections, counts);
            // The search card and the pinned header view are added only in normal mode and only
            // once; fristLoad guards this until initContactListView removes the card.
            if (mType == TYPE_NORMAL && !fristLoad) {
                mSelectCardItem = View.inflate(getActivity(), R.layout.group_card_item, null);
                startCard = (EditText) mSelectCardItem.findViewById(R.id.card_item_tv);
                startCard.setGravity(Gravity.CENTER);
                startCard.setFocusable(false);
                startCard.setFocusableInTouchMode(false);
                startCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the contact search fragment inside EmptyActivity, which is told
                        // which fragment to show through the "cls" extra.
                        Intent intent =  new Intent(getActivity(), EmptyActivity.class);
                        intent.putExtra("cls", LinkContactSearchFramgent.class.getName());
                        intent.putExtra("KEY_SEARCH_CONTACT_TYPE",0);
                        startActivity(intent);
                    }
                });
                vu.mListView.addHeaderView(mSelectCardItem);
                vu.mListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.header_item_cator, vu.mListView, false));
                fristLoad = true;
            }
            // A new adapter on every load. It is also the scroll listener that keeps the pinned
            // header in step.
            mAdapter = new ContactsAdapter(getActivity());
            vu.mListView.setAdapter(mAdapter);
            mAdapter.setData(contacts, mCustomSectionIndexer);
            vu.mListView.setOnScrollListener(mAdapter);
            vu.mListView.setPullToRefreshListener(onRefreshListener);
            findView();

        } else {
            // A null or empty result disables pull refresh and shows the empty view; the previous
            // adapter and contacts are left in place.
            vu.mListView.setMode(PullToRefreshBase.Mode.DISABLED);
            vu.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化联系人列表
     */
    private void initContactListView() {
        // Before a reload, removes the search card and the adapter, and clears fristLoad so the
        // next postData adds the card again.
        if (vu.mListView != null) {
            if (mSelectCardItem != null) {
                vu.mListView.removeHeaderView(mSelectCardItem);
                vu.mListView.setAdapter(null);
                // so that postData adds the card again
                fristLoad = false;
            }
        }
        // Delete mode reads the stored entries for voipCount directly on the UI thread and does
        // not contact the server.
        if (selectMode != SELECT_DELETE) {
            loadData();
        } else {
            List<UserInfoEntity> entities = UserInfoSqlManager.queryContacts(voipCount);
            postData(entities);
        }
    }

    /**
     * A pull refresh always fetches from the server with the current user token and the RememberMe
     * getJigou value; contactListObserver passes the result to postData.
     */
    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            NetWorkRequestDelegate.getInstance().excuteRequest2(getContext(), contactListObserver, new IRetrofitCallServer<List<UserInfoEntity>>() {
                @Override
                public Observable<List<UserInfoEntity>> onCallServer() {
                    return ManagerApi.getIns().getUsersForCcp(AppHelper.getIUser().getToken(), RememberMe.get().getJigou());
                }
            });
        }
    };

    public void loadData() {
        // If the database already holds contacts, they are read on a background thread under the
        // same fragment lock the save uses, then handed to postData on the UI thread.
        if (UserInfoSqlManager.hasAnlyContact()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (LinkMansFragment.this){
                        final List<UserInfoEntity> data = UserInfoSqlManager.queryAllContact();
                        final Activity activity = getActivity();
                        // getActivity returns null once the fragment is detached; then the read
                        // result is dropped.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                postData(data);
                            }
                        });
                    }
                }
            }).start();
        } else {
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), contactListObserver, new IRetrofitCallServer<List<UserInfoEntity>>() {
                @Override
                public Observable<List<UserInfoEntity>> onCallServer() {
                    return ManagerApi.getIns().getUsersForCcp(AppHelper.getIUser().getToken(), RememberMe.get().getJigou());
                }
            });
        }
    }

    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

            // The list counts the pull header and, in normal mode, the search card, so subtracting
            // them gives the adapter index. A tap on a header row gives a negative value and is
            // ignored.
            int headerCount = vu.mListView.getHeaderViewsCount();
            final int _position = position - headerCount;

            if (_position >= 0) {
                if (mAdapter != null && mAdapter.getItem(_position) != null) {
                    if (mType == TYPE_NORMAL) {
                        ECContacts contacts = mAdapter.getItem(_position);
                        // An id of -1 is treated as no usable contact and shows a toast. Otherwise
                        // the stored entity found by ccp id is passed along with the id.
                        if (contacts != null && contacts.getId() != -1) {
                            Intent intent = new Intent(getActivity(), EmptyActivity.class);
                            intent.putExtra("cls", UserInfoFragment.class.getName());

                            intent.putExtra("USERINFO", UserInfoSqlManager.getContactByCcpId(contacts.getContactid()));
                            intent.putExtra("UserInfoId",contacts.getContactid());

                            startActivity(intent);
                        } else {
                            ToastUtil.showMessage(R.string.contact_none);
                        }
                    } else {
                        // Boxed so that positions.remove removes this value rather than the
                        // element at this index. For example, remove(3) on a two-element list
                        // would throw.
                        Integer object = _position;
                        // In add mode, rows whose account is already in voipCount are locked.
                        // Every other row flips on each tap: index 3 added, then removed on the
                        // next tap.
                        if ((selectMode == SELECT_ADD && Arrays.binarySearch(voipCount, contacts.get(_position).getContactid()) < 0) || selectMode != SELECT_ADD) {
                            if (positions.contains(object)) {
                                positions.remove(object);
                            } else {
                                positions.add(object);
                            }
                        }
                        if (iSelectCountUpdate != null) {
                            // Reports only the rows toggled here; the locked rows in add mode are
                            // not counted.
                            iSelectCountUpdate.updateCount(positions.size());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Checks the letter bar's visibility again on resume.
        showLetter(vu.bladeView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.d(TAG, "onActivityResult: requestCode=" + requestCode
                + ", resultCode=" + resultCode + ", data=" + data);

        // Request 10 goes on whatever the result code is, but needs data. Every other request code
        // needs RESULT_OK and then does nothing further.
        if (requestCode == 10) {
            if (data == null) {
                return;
            }

        } else {

            if (resultCode != Activity.RESULT_OK) {
                LogUtil.d("onActivityResult: bail due to resultCode="
                        + resultCode);
                return;
            }
        }

        if (requestCode == 10) {
            // A blank or whitespace-only "result_data" shows a toast. Otherwise the same string is
            // passed as both the second and third arguments to start a chat.
            String result_data = data.getStringExtra("result_data");
            if (TextUtils.isEmpty(result_data) || result_data.trim().length() == 0) {
                ToastUtil.showMessage(R.string.mobile_list_empty);
                return;
            }
            CCPAppManager.startChattingAction(getActivity(), result_data, result_data, true);
        }
    }

    private void findView() {
        showLetter(vu.bladeView);
        vu.bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                if (s != null && ALL_CHARACTER != null && mCustomSectionIndexer != null) {
                    // A tapped letter's index in ALL_CHARACTER is its section number, so "C" is
                    // section 3; the indexer maps it to the section's first adapter index, and -1
                    // is skipped.
                    int section = ALL_CHARACTER.indexOf(s);
                    int position = mCustomSectionIndexer.getPositionForSection(section);
                    if (position != -1) {
                        // Adapter positions are shifted by the header rows ahead of the items
                        // (the pull header, and the search card in the normal list). A section
                        // starting at 0 scrolls to the very top instead, keeping the card in view.
                        if (position != 0) {
                            position += vu.mListView.getHeaderViewsCount();
                        }
                        vu.mListView.setSelection(position);
                    }
                }
            }
        });
    }

    /**
     * Shows the letter bar only when contacts is non-empty.
     */
    private void showLetter(BladeView mLetterListView) {
        if (mLetterListView != null) {
            boolean showBanView = contacts != null && !contacts.isEmpty();
            mLetterListView.setVisibility(showBanView ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (positions != null) {
            positions.clear();
        }
        if (bladeView != null) {
            // Releases the letter bar through its removeDis call before the fragment is destroyed.
            bladeView.removeDis();
        }
        TaskUtils.onDestroy(contactListObserver);
        super.onDestroy();
    }

    /**
     * Receives the number of checked rows after each selection tap.
     */
    public interface ISelectCountUpdate {
        void updateCount(int count);
    }

    /**
     * Renders contact rows with section labels and checkboxes, and acts as the pinned-header
     * adapter and scroll listener, with positions shifted by the list's header rows.
     */
    class ContactsAdapter extends ArrayAdapter<ECContacts> implements PinnedPullTorefreshListView.PinnedHeaderAdapter , AbsListView.OnScrollListener{
        Context mContext;
        CustomSectionIndexer mIndexer;

        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.morentouxiang)
                .showImageOnFail(R.drawable.morentouxiang)
                .cacheOnDisk(true)
                .build();

        public ContactsAdapter(Context context) {
            // A resource id of 0 is passed because getView inflates its own row layout.
            super(context, 0);
            mContext = context;
        }

        /**
         * Clears without notifying, then turns notification back on, so each add triggers a
         * refresh. The indexer must describe this exact order.
         */
        public void setData(List<ECContacts> data, CustomSectionIndexer indexer) {
            mIndexer = indexer;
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
            View view;
            final ViewHolder mViewHolder;
            // A recycled view without a tag is not one of these rows, so a fresh row is inflated.
            if (convertView == null || convertView.getTag() == null) {
                view = View.inflate(mContext, R.layout.mobile_contact_list_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.mAvatar = (ImageView) view.findViewById(R.id.avatar_iv);
                mViewHolder.name_tv = (EmojiconTextView) view.findViewById(R.id.name_tv);
                mViewHolder.account = (TextView) view.findViewById(R.id.account);
                mViewHolder.checkBox = (CheckBox) view.findViewById(R.id.contactitem_select_cb);

                mViewHolder.tvCatalog = (TextView) view.findViewById(R.id.contactitem_catalog);
                view.setTag(mViewHolder);
            } else {
                view = convertView;
                mViewHolder = (ViewHolder) view.getTag();
            }
            ECContacts contacts = getItem(position);
            if (contacts != null) {
                int section = mIndexer.getSectionForPosition(position);
                // The catalog label is shown only where the indexer returns a section of 0 or more
                // for this position; other rows hide it.
                if (section >= 0) {
                    mViewHolder.tvCatalog.setVisibility(View.VISIBLE);
                    mViewHolder.tvCatalog.setText(contacts.getSortKey());
                } else {
                    mViewHolder.tvCatalog.setVisibility(View.GONE);
                }
                // The avatar URL is built from remark, which postData filled with the user id.
                ImageLoader.getInstance().displayImage(AccessServer.picMIDAppend(contacts.getRemark()), mViewHolder.mAvatar, options);
                mViewHolder.name_tv.setText(contacts.getNickname());
                mViewHolder.account.setText("同事," + contacts.getSubAccount());
                if (mType != TYPE_NORMAL) {
                    // Re-enables the checkbox first, because a recycled row may have been disabled
                    // by a locked contact shown on it before.
                    mViewHolder.checkBox.setEnabled(true);
                    mViewHolder.checkBox.setVisibility(View.VISIBLE);
                    if (mViewHolder.checkBox.isEnabled() && positions != null) {
                        mViewHolder.checkBox.setChecked(positions.contains(position));
                    } else {
                        mViewHolder.checkBox.setChecked(false);
                    }
                    // In add mode, accounts already in voipCount are forced to checked and
                    // disabled, overriding the positions check above.
                    if (voipCount != null && selectMode == SELECT_ADD) {
                        int i = Arrays.binarySearch(voipCount, contacts.getContactid());
                        if (i >= 0) {
                            mViewHolder.checkBox.setChecked(true);
                            mViewHolder.checkBox.setEnabled(false);
                        }
                    }
                } else {
                    mViewHolder.checkBox.setVisibility(View.GONE);
                }
            }
            return view;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        int mLocationPosition = -1;
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Hands the first visible row to the list so it can place the pinned header using the
            // two methods below.
            vu.mListView.configureHeaderView(firstVisibleItem);
        }

        // 0: header gone, 1: header visible, 2: header pushed up
        @Override
        public int getPinnedHeaderState(int position) {
            // Removes the header rows from the count. While a header row is first on screen, the
            // state is 0, so the pinned header is hidden.
            position -= vu.mListView.getHeaderViewsCount();
            if (position < 0) {
                return 0;
            }

            if (mLocationPosition != -1 && mLocationPosition == position) {
                return 0;
            }
            mLocationPosition = -1;
            // Returns 2 on the last row before the next section, so the next label pushes the
            // header up. If the next section starts at 5, row 4 returns 2.
            int nextSectionPosition = mIndexer.getPositionForNextSection(position);
            if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
                return 2;
            }
            return 1;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            // Adjusted for header rows like getPinnedHeaderState. Row 0 uses mSortKey, and other
            // rows use their own contact's sort key.
            position = position - vu.mListView.getHeaderViewsCount();
            if (position >= 0) {
                TextView headView = (TextView) header.findViewById(R.id.contactitem_catalog);
                if (position == 0) {
                    headView.setText(mSortKey);
                } else {
                    ECContacts col = getItem(position);
                    if (col != null) {
                        headView.setText(col.getSortKey());
                    }
                }
            }
        }

        class ViewHolder {
            EmojiconTextView name_tv;
            TextView account;
            ImageView mAvatar;
            TextView tvCatalog;
            CheckBox checkBox;
        }
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        if ("com.yuntongxun.ecdemo.intent.ACCOUT_INIT_CONTACTS".equals(
                intent.getAction())) {
            LogUtil.d("handleReceiver ACTION_ACCOUT_INIT_CONTACTS");
            initContactListView();
        }
    }

    /**
     * True once the search card and pinned header view have been added.
     */
    private boolean fristLoad;
    private BladeView bladeView;
    private View mSelectCardItem;
    private EditText startCard;
    private int[] counts;
    /**
     * Accounts passed to newFragment. In add mode they are shown checked and locked, and in delete
     * mode they are the only contacts listed.
     */
    private String[] voipCount;

    /**
     * Both network paths, first load and pull refresh, hand their results to postData through this
     * observer.
     */
    ObserverImplFlower<List<UserInfoEntity>> contactListObserver = new ObserverImplFlower<List<UserInfoEntity>>() {

        @Override
        public void onNext(List<UserInfoEntity> result) {
            super.onNext(result);
            postData(result);
        }
    };
}
