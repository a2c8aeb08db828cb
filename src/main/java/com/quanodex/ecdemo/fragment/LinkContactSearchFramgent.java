/*
 * Searches colleagues or customers by keyword. onCreate reads the mode from the host activity's
 * intent, and it must run before onActivityCreated passes that mode to the view. The text watcher
 * keeps the current keyword, and releasing Enter hides the keyboard and calls
 * loadDataImpl.loadData with the mode and the keyword. That call issues a network request whose
 * observer turns each result entity into an ECContacts row and hands the list to the view. Tapping
 * a row opens the colleague's detail screen in colleague mode, or places a call in customer mode.
 */
package com.quanodex.ecdemo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.quanodex.ecdemo.IMHelper;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragmentvu.LinkContactSearchFramgentVu;
import com.quanodex.ecdemo.storage.UserInfoSqlManager;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.entity.UserInfoEntity;
import com.quanodex.mingshi.work.inter.ILoadData;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.inter.TextWatcherImpl;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.security.ActivityStack;
import com.quanodex.mingshi.work.security.RememberMe;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class LinkContactSearchFramgent extends BaseBannerOnePagePresenterFragment<LinkContactSearchFramgentVu> {
    /**
     * An intent extra on the host activity, read in onCreate. A value of 0 selects colleagues, 1
     * selects customers, and a missing extra falls back to colleagues.
     */
    public static final String KEY_SEARCH_CONTACT_TYPE = "KEY_SEARCH_CONTACT_TYPE";

    @Override
    protected Class<LinkContactSearchFramgentVu> getVuClass() {
        return LinkContactSearchFramgentVu.class;
    }

    /**
     * These mode values are stored in loadType and also passed as the first argument of loadData.
     */
    private static final int LOADCOLLEAGUE = 0;
    private static final int LOADCUSTOMER = 1;
    private int loadType;

    /**
     * Registers the activity on ActivityStack, which onDestroy removes again. It then starts
     * EmptyActivity with this fragment class name under "cls", the stored user looked up by the
     * row's contact id, and the id itself. The contact id comes from the ccpAccount set in
     * observerColleague.
     */
    private void enterCollegueDetail(int position) {
        ActivityStack.getIns().addActivityStack(getActivity());
        ECContacts contacts = vu.getData().get(position);
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", UserInfoFragment.class.getName());
        intent.putExtra("USERINFO", UserInfoSqlManager.getContactByCcpId(contacts.getContactid()));
        intent.putExtra("UserInfoId", contacts.getContactid());
        startActivity(intent);
    }

    /**
     * In customer mode, contactid holds the customer's contact value and remark holds the customer
     * id, as set in observerCustomer. A null row, an id of -1 or an empty contact value only shows
     * a toast, and no call is placed.
     */
    private void makeCustomerCall(int position) {
        ECContacts contacts = vu.getData().get(position);
        if (contacts != null && contacts.getId() != -1) {
            if (StringUtils.isEmpty(contacts.getContactid())) {
                ToastUtil.showMessage("暂无联系人电话");
            } else {
                IMHelper.getInstance().makeCustormerCall(contacts.getNickname(), contacts.getContactid(), false, contacts.getRemark(), getActivity());
            }
        } else {
            ToastUtil.showMessage("暂无联系人电话");
        }
    }

    /**
     * Holds the current input; clearing the box clears it, so Enter then searches without a keyword.
     */
    public String keywork;
    /**
     * An empty box sets keywork to null and shows "^.^" in the view. Any other text becomes both
     * the keyword and the displayed search content.
     */
    private TextWatcherImpl watcher = new TextWatcherImpl() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                keywork = null;
                vu.setSearchContent("^.^");
            } else {
                keywork = s.toString();
                vu.setSearchContent(keywork);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A count of 0 means nothing is being replaced, as happens on a plain insertion. The
            // displayed content is cleared first, and afterTextChanged then sets it again.
            if (count == 0)
                vu.setSearchContent("");
        }
    };
    private View.OnKeyListener onKeyListenr = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean ret = false;

            // Only ACTION_UP is acted on, so one press of Enter starts one search rather than two.
            // Returning true consumes the key.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Each branch forwards its own mode value. A loadType other than 0 or 1 starts no
                // request but still consumes the key.
                if (loadType == LOADCOLLEAGUE) {
                    loadDataImpl.loadData(LOADCOLLEAGUE, keywork);
                } else if (loadType == LOADCUSTOMER) {
                    loadDataImpl.loadData(LOADCUSTOMER, keywork);
                }
                ret = true;
            }
            return ret;
        }
    };
    private AdapterView.OnItemClickListener onContactClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Adapter positions are one ahead of the data indices, so position 1 maps to index 0
            // of vu.getData().
            int pos = position - 1;
            if (loadType == LOADCOLLEAGUE) {
                //点击了同事
                enterCollegueDetail(pos);

            } else if (loadType == LOADCUSTOMER) {
                //点击了客户就打电话
                makeCustomerCall(pos);
            }
        }
    };
    private ILoadData.ILoadDataImpl loadDataImpl = new ILoadData.ILoadDataImpl() {
        // Mapping for colleagues: name goes to both nickname and jpName, ccpAccount to contactid,
        // userId to remark, jobName to subAccount, and account to qpNameStr.
        ObserverImplFlower<List<UserInfoEntity>> observerColleague = new ObserverImplFlower<List<UserInfoEntity>>() {
            @Override
            public void onNext(List<UserInfoEntity> result) {
                super.onNext(result);
                // The view is touched only when LifeUtils.isDead reports false for the activity
                // and this fragment, because a response can arrive after the screen has closed.
                if (!LifeUtils.isDead(getActivity(), LinkContactSearchFramgent.this)) {

                    // An empty result shows a toast and still calls setData with an empty list,
                    // which replaces any earlier results.
                    if (result.isEmpty())
                        ToastUtil.showMessage("暂无此同事");
                    ArrayList<ECContacts> list = new ArrayList<ECContacts>();
                    for (int i = 0; i < result.size(); i++) {
                        ECContacts contacts = new ECContacts();
                        contacts.setNickname(result.get(i).getName());
                        contacts.setContactid(result.get(i).getCcpAccount());
                        contacts.setRemark(result.get(i).getUserId());
                        contacts.setJpName(result.get(i).getName());
                        contacts.setSubAccount(result.get(i).getJobName());
                        contacts.setQpNameStr(result.get(i).getAccount());
                        list.add(contacts);
                    }
                    vu.setData(list);
                }
            }
        };
        // Mapping for customers: contact goes to contactid, which makeCustomerCall uses, id to
        // remark, dealStatusName to subAccount, and name to both nickname and qpNameStr.
        ObserverImplFlower<List<CustomerEntity>> observerCustomer = new ObserverImplFlower<List<CustomerEntity>>() {
            @Override
            public void onNext(List<CustomerEntity> result) {
                super.onNext(result);
                if (!LifeUtils.isDead(getActivity(), LinkContactSearchFramgent.this)) {
                    if (result.isEmpty())
                        ToastUtil.showMessage("暂无此客户");
                    ArrayList<ECContacts> list = new ArrayList<ECContacts>();
                    for (int i = 0; i < result.size(); i++) {
                        ECContacts contacts = new ECContacts();
                        contacts.setNickname(result.get(i).getName());
                        contacts.setContactid(result.get(i).getContact());
                        contacts.setRemark(result.get(i).getId());
                        contacts.setJpName(result.get(i).getName());
                        contacts.setSubAccount(result.get(i).getDealStatusName());
                        contacts.setQpNameStr(result.get(i).getName());
                        list.add(contacts);
                    }
                    vu.setData(list);

                }
            }
        };

        @Override
        public void loadData(final Object... objects) {
            // objects[0] must be an Integer mode and objects[1] the keyword String, which is null
            // when the box is empty. This local loadType hides the fragment's field.
            int loadType = Integer.class.cast(objects[0]);
            if (loadType == LOADCOLLEAGUE) {
                {
                    NetWorkRequestDelegate.getInstance().excuteRequest(LinkContactSearchFramgent.this.getContext(), observerColleague, new IRetrofitCallServer<List<UserInfoEntity>>() {
                        @Override
                        public Observable<List<UserInfoEntity>> onCallServer() {
                            // The colleague search sends the user token, the value from
                            // RememberMe.get().getJigou(), and the keyword.
                            return ManagerApi.getIns().getUsersForCcp(AppHelper.getIUser().getToken(), RememberMe.get().getJigou(),
                                    (String) objects[1]);
                        }
                    });
                }
            } else if (loadType == LOADCUSTOMER) {
                {
                    NetWorkRequestDelegate.getInstance().excuteRequest(LinkContactSearchFramgent.this.getContext(), observerCustomer, new IRetrofitCallServer<List<CustomerEntity>>() {
                        @Override
                        public Observable<List<CustomerEntity>> onCallServer() {
                            // The customer search sends 0 and 999 as its paging arguments, the
                            // keyword, the status filter "FOLLOWING,NEW", and null.
                            return ManagerApi.getIns().getCustomerListByKeyword(AppHelper.getIUser().getToken(), 0, 999,
                                    (String) objects[1], "FOLLOWING,NEW", null);
                        }
                    });
                }
            }

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before onActivityCreated, which passes it to vu.initView and uses it to
        // decide what a key press or a row tap does.
        loadType = getActivity().getIntent().getIntExtra(KEY_SEARCH_CONTACT_TYPE, LOADCOLLEAGUE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.mEditText.addTextChangedListener(watcher);
        vu.mEditText.setOnKeyListener(onKeyListenr);
        vu.cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.initView(loadType);
        vu.setOnContactClickListener(onContactClickListener);

        // The keyboard is requested 500 ms later instead of while the fragment is still being
        // created.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showKeyboard(vu.mEditText);
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        // This undoes the addActivityStack call made in enterCollegueDetail.
        ActivityStack.getIns().removeActivityStack(getActivity());
        super.onDestroy();
    }
}
