/*
 * Lets the user type a keyword and lists the matching user entries while they type. Each edit that
 * leaves text in the search box sends a request through the request delegate. The shared
 * searchObserver receives the list, fills the adapter and switches the tips view between the empty
 * message and the content. The last typed text is kept in searchParams so the empty message can
 * quote it. The keyboard is raised shortly after resume and lowered when the view is destroyed.
 */
package com.quanodex.ecdemo.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.view.View;

import com.prileria.android.utils.LifeUtils;
import com.quanodex.ecdemo.fragmentvu.SearchFragmentVu;
import com.quanodex.mingshi.work.entity.UserInfoEntity;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.security.RememberMe;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.utils.SimpleTextWatcher;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class SearchFragment extends BaseBannerOnePagePresenterFragment<SearchFragmentVu> {

    /**
     * 返回用户信息
     */
    public static final String RETURN_KEY_USERINFO = "RETURN_KEY_USERINFO";

    @SuppressWarnings("rawtypes")
    @Override
    protected Class<SearchFragmentVu> getVuClass() {
        return SearchFragmentVu.class;
    }

    /**
     * Last non-empty text from the search box; searchObserver reads it when it builds the
     * empty-result message.
     */
    private String searchParams = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.commonRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Shows the search tips with an empty list before any query has been typed.
        vu.progressSearchTips.showSearchTips(Collections.emptyList());

        vu.ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.closeSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only lowers the keyboard; the typed text and the current results stay.
                CommonUtil.hideKeyboard(vu.searchContent);
            }
        });

        vu.searchContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box sends no request, so the previous results remain on screen;
                // every other edit, each typed character included, sends its own request.
                if (s.length() != 0) {
                    searchParams = s.toString();
                    search(searchParams);
                }
            }
        });
    }

    /** Asks the server for the colleagues whose names hold the keyword; a tapped one is the result. */
    private void search(final String keyword) {
        // Every request reports to the one shared searchObserver, so each response, whatever
        // keyword it answers, goes through the same onNext.
        NetWorkRequestDelegate.getInstance().excuteRequest2(searchObserver, new IRetrofitCallServer<List<UserInfoEntity>>() {
            @Override
            public Observable<List<UserInfoEntity>> onCallServer() {
                return ManagerApi.getIns().getUsersForCcp(AppHelper.getIUser().getToken(), RememberMe.get().getJigou(), keyword);
            }
        });
    }

    private final ObserverImplFlower<List<UserInfoEntity>> searchObserver = new ObserverImplFlower<List<UserInfoEntity>>() {
        @Override
        public void onNext(List<UserInfoEntity> result) {
            super.onNext(result);
            // A response can arrive after the screen is gone; it is dropped then, so vu is never
            // touched.
            if (LifeUtils.isDead(getActivity(), SearchFragment.this)) {
                return;
            }
            // A null result becomes an empty list, so it clears the old rows and leads to the
            // empty message below.
            vu.adapter.updateItems(result == null ? new ArrayList<UserInfoEntity>() : result, true);
            if (vu.adapter.getItemCount() == 0) {
                // The message quotes searchParams, the latest non-empty text typed.
                vu.progressSearchTips.showEmpty(null, "没有找到\"" + searchParams + "\"相关的联系人", null, null);
            } else {
                vu.progressSearchTips.showContent();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Raises the keyboard 800 ms after resume. vu.searchContent is checked when the task runs,
        // and any exception is swallowed, so a failure only leaves the keyboard down.
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                if (vu.searchContent != null) try {
                    CommonUtil.showKeyboard(vu.searchContent);
                } catch (Exception e) {
                }
            }
        }, 800);
    }

    @Override
    protected void onDestroyVu() {
        // Both keyboard calls run before super.onDestroyVu, and any exception is swallowed, so the
        // base teardown always runs.
        try {
            CommonUtil.hideKeyboard(vu.searchContent);
            CommonUtil.hideSoftKeyboard(getActivity(), getActivity());
        } catch (Exception e) {

        }
        super.onDestroyVu();
    }
}
