/*
 * Searches the user's contracts by keyword and hands the chosen one back to the calling activity.
 * The text watcher keeps keywork in step with the field, and the enter key hides the keyboard and
 * triggers the paged loader. The loader's request reads keywork and the page counter each time it
 * runs. Refresh results replace the list, and load-more results append to it. The read and pay
 * buttons on an item pack it into an intent for ContractPaidFragment and return that intent as the
 * activity result.
 */
package com.quanodex.mingshi.work.frg.newcontract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.ContractListEntity;
import com.quanodex.mingshi.work.entity.ContractListItemEntity;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.inter.TextWatcherImpl;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.newcontract.ContractSearchFragmentVu;

import rx.Observable;

/**
 * Class Note:搜索合同列表的页面
 */

public class ContractSearchFragment extends BaseBannerOnePagePresenterFragment<ContractSearchFragmentVu> implements LoadingHandler.OnRefreshistener<ContractListEntity> {

    /**
     * Only non-empty text is stored here. Emptying the field clears it, so the next search sends
     * no keyword.
     */
    public String keywork;
    private LoadingHandler<ContractListEntity> handler;
    @Override
    protected Class<ContractSearchFragmentVu> getVuClass() {
        return ContractSearchFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setTextWatcher(watcher);
        vu.setOnKeyListener(onKeyListenr);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.setPaidContract(paidContract);
        vu.setReadContract(readContract);
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showKeyboard(vu.mEditText);
            }
        }, 500);
        // The page counter starts at 0 and is shared with the builder. Each request reads pageNum
        // at call time, asks for 20 rows, and sets only the keyword filter.
        final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
        handler = new LoadingHandler.Builder<ContractListEntity>()
                .setIProgressTaget(vu.listView)
                .setListview(vu.listView)
                .setOnRefreshListener(this)
                .setPageNumHolder(pageNumHolder)
                .setIRetrofitCallServer(new IRetrofitCallServer<ContractListEntity>() {
                    @Override
                    public Observable<ContractListEntity> onCallServer() {
                        return ManagerApi.getIns().getMyContractListForApp(AppHelper.getIUser().getToken()
                                , pageNumHolder.pageNum, 20, null, null, null, null, null, null,keywork);
                    }
                })
                .build(this);
    }

    private View.OnClickListener readContract = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button's tag holds the adapter position. Read mode opens the contract with the
            // payment area hidden.
            startPaidFragment(vu.adapter.getItem((Integer) v.getTag()), false);
        }
    };
    private View.OnClickListener paidContract = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pay mode is on only when the pending amount is non-empty and does not start with
            // "0". For example, "1500" turns it on, while "0", "0.00" or an empty value opens the
            // contract read-only.
            startPaidFragment(vu.adapter.getItem((Integer) v.getTag()), !StringUtils.isEmpty(vu.adapter.getItem((Integer) v.getTag()).getPendingAmount()) && !vu.adapter.getItem((Integer) v.getTag()).getPendingAmount().startsWith("0"));
        }
    };

    private View.OnKeyListener onKeyListenr = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the enter key's key-up, so one press runs one search with the current
            // keywork and consumes the key. Every other key event returns false.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                handler.loadData();
                return true;
            }
            return false;
        }
    };
    private TextWatcherImpl watcher = new TextWatcherImpl() {
        @Override
        public void afterTextChanged(Editable s) {
            // An empty field clears the keyword and shows "^.^" as the search content. Any other
            // text serves as both the keyword and the shown content.
            if (s.length() == 0) {
                keywork = null;
                vu.setSearchContent("^.^");
            }else {
                keywork = s.toString();
                vu.setSearchContent(keywork);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // count is the number of characters about to be replaced, so 0 means plain insertion.
            // The shown content is blanked here, and afterTextChanged sets it again.
            if (count == 0) {
                vu.setSearchContent("");
            }
        }
    };
    /**
     * Does not start the payment screen itself. The extras, including the "cls" class name for
     * EmptyActivity, go back as the result intent, and this activity finishes so the caller can
     * launch it.
     */
    private void startPaidFragment(ContractListItemEntity entity, boolean doPaid) {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls",ContractPaidFragment.class.getName());
        intent.putExtra(ContractPaidFragment.KEY_CONTRACT_DETAIL, entity);
        intent.putExtra(ContractPaidFragment.KEY_CONTRACT_TYPE, doPaid);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    public void onRefreshComplete(ContractListEntity result) {
        vu.setData(result.getRows());
    }

    @Override
    public void onLoadComplete(ContractListEntity result) {
        vu.addData(result.getRows());
    }
}
