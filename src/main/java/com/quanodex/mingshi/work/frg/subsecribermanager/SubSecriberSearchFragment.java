/*
 * Searches customers by keyword and returns the chosen one to the caller. A keyword passed in the
 * intent fills the search box and starts a search at once. After that, typing updates the keyword
 * and pressing Enter runs the search. Results come in pages of 20 through a loading handler whose
 * page counter starts at 0. A refresh replaces the list, a further page is appended to it, and
 * tapping a row sets that customer as the result and closes the screen.
 */
package com.quanodex.mingshi.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.ContractFollowingType;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.inter.TextWatcherImpl;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.mvp.multiFragment.IMultiyFragmentLife;
import com.quanodex.mingshi.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.subsecribermanager.SubSecriberSearchFragmentVu;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;

/**
 * 订阅者搜索
 */
public class SubSecriberSearchFragment extends BaseBannerOnePagePresenterFragment<SubSecriberSearchFragmentVu> implements LoadingHandler.OnRefreshistener<List<CustomerEntity>>, IMultiyFragmentLife, EmptyActivity.IFragmentOnKeyDownHandler {
    /**
     * Built in onActivityCreated; the Enter key listener depends on it already existing.
     */
    private LoadingHandler<List<CustomerEntity>> handler;
    /**
     * Current search text, read by the server call each time it runs.
     */
    private String keywork;
    public static final String RETURN_CUSTOMERENTITY_KEY = "return_Customer_key";
    public static final String KEY_KEYWROK = "Key_Work";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMyCreate(getActivity().getIntent());
    }

    /**
     * Accepts a null intent. If the extra is absent, the previous keyword is kept.
     */
    private void onMyCreate(Intent intent) {
        if (intent != null && intent.hasExtra(KEY_KEYWROK)) {
            keywork = intent.getStringExtra(KEY_KEYWROK);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.addTextChangedListener(watcher);
        vu.addEditSetOnKeyListener(onKeyListenr);
        // The cancel button closes the screen first, then hides the soft keyboard using the window
        // token of the focused view.
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPress();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        vu.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position is reduced by one before indexing the adapter data, so list row 1
                // maps to data item 0. The item is cast to Parcelable so it can go into the
                // intent.
                data.putExtra(RETURN_CUSTOMERENTITY_KEY, (Parcelable) vu.adapter.getData().get(position - 1));
                MultiFragmentManager.get().setResult(SubSecriberSearchFragment.this, Activity.RESULT_OK, data);
                MultiFragmentManager.get().finish(getActivity());
            }
        });
        // Opens the keyboard after a 500 ms delay, posted on the root view, rather than at once.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showKeyboard(vu.mEditText);
            }
        }, 500);
        // Shared with the request closure, which reads pageNum each time a request is made.
        LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
        handler = new LoadingHandler.Builder<List<CustomerEntity>>().setIProgressTaget(vu.listView).
                setListview(vu.listView).setOnRefreshListener(this).
                setPageNumHolder(pageNumHolder).
                setIRetrofitCallServer(new IRetrofitCallServer<List<CustomerEntity>>() {
                    @Override
                    public Observable<List<CustomerEntity>> onCallServer() {
                       // Asks for 20 customers per page, with the following-type filter set to all
                       // and null as the last argument.
                       return ManagerApi.getIns().getCustomerListByKeyword(AppHelper.getIUser().getToken(),pageNumHolder.pageNum,20,keywork, ContractFollowingType.all.value,null);
                    }
                }).build(this);
        // Search right away once the handler exists if a keyword was passed in
        if (StringUtils.isNotBlank(keywork)) {
            vu.setSearchContent(keywork);
            handler.loadData();
        }

    }

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    protected Class<SubSecriberSearchFragmentVu> getVuClass() {
        return SubSecriberSearchFragmentVu.class;
    }

    private TextWatcherImpl watcher = new TextWatcherImpl() {

        @Override
        public void afterTextChanged(Editable s) {
            // Emptying the box shows the "^.^" placeholder and clears the keyword, so Enter
            // then searches with an empty keyword.
            if (s.length() == 0) {
                keywork = "";
                vu.setSearchContent("^.^");
            } else {
                keywork = s.toString();
                vu.setSearchContent(keywork);
            }

        }

        // count is the number of characters about to be replaced. When it is 0 the edit is a pure
        // insert, and the shown content is cleared first. Example: typing a into an empty box sets
        // the content to empty here, and afterTextChanged then sets it to a.
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

            if (count == 0) {

                vu.setSearchContent("");
            }
        }
    };

    private View.OnKeyListener onKeyListenr = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean bResult = false;
            // Acts only on key release, so one Enter press searches once; the event is then
            // reported as consumed.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                handler.loadData();
                bResult = true;
            }

            return bResult;

        }
    };

    /**
     * A first-page result replaces the whole list.
     */
    @Override
    public void onRefreshComplete(List<CustomerEntity> result) {
        vu.setData(result);
    }

    /**
     * A later page is appended below the current rows.
     */
    @Override
    public void onLoadComplete(List<CustomerEntity> result) {
        vu.addData(result);
    }

    /**
     * On reuse only the keyword is updated; no search is started here.
     */
    @Override
    public void onMultiCreate(Intent intent) {
        onMyCreate(intent);
    }

    @Override
    public void onMultiResult(int requestCode,int resultCode,Intent data) {

    }

    /**
     * The back key closes the screen with no result, and false reports the key as not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPress();
        }
        return false;
    }


    private void backPress() {
        MultiFragmentManager.get().finish(getActivity());
    }

}
