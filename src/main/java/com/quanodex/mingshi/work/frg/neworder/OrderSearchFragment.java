/*
 * Search screen for picking products for an order: typed text becomes the keyword, Enter starts a
 * paged load of 20 rows through LoadingHandler, and tapping a row opens OrderDetailDialog for that
 * product. Picks are kept in the selected map. That map is seeded from the launching intent's
 * KEY_SEARCH_DATA extra and handed back as KEY_RESPONSE with RESULT_OK, along with a flag telling
 * the caller whether to go straight to preview. Checkbox toggles and the dialog's add and
 * order-now callbacks all go through selectedData, which updates the map and redraws the list.
 * Closing the dialog on an item that was never added brings up a confirmation first.
 */
package com.quanodex.mingshi.work.frg.neworder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.dialog.ECAlertDialog;
import com.quanodex.mingshi.work.entity.OrderInnerEntity;
import com.quanodex.mingshi.work.entity.OrderListEntity;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.inter.TextWatcherImpl;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.neworder.OrderSearchFragmentVu;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public class OrderSearchFragment extends BaseBannerOnePagePresenterFragment<OrderSearchFragmentVu>
        implements OrderDetailDialog.OrderDetailCallBack,OrderDetailDialog.OnDismissListener2,LoadingHandler.OnRefreshistener<OrderListEntity>{
    public static final String KEY_SEARCH_DATA="key_search_data";
    public static final String KEY_RESPONSE="key_response";
    public static final String KEY_START_PREVIEW_NOW="key_start_preview_now";
    //已选择的商品信息
    private LinkedHashMap<String ,OrderInnerEntity> selected=new LinkedHashMap<>();
    /**
     * The dialog currently or last shown. onDismiss2 and dismissDetailDialog both read it, so they
     * depend on a row having been tapped first.
     */
    private OrderDetailDialog dialog;
    private LoadingHandler<OrderListEntity> handler;

    @Override
    protected Class<OrderSearchFragmentVu> getVuClass() {
        return OrderSearchFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores an earlier selection passed in by the caller. The extra must be a serialized
        // Map of id to entity, or the cast fails.
        if(getActivity().getIntent().hasExtra(KEY_SEARCH_DATA)) selected.putAll((Map<String, OrderInnerEntity>) getActivity().getIntent().getSerializableExtra(KEY_SEARCH_DATA));

        vu.setTextWatcher(watcher);
        vu.setOnKeyListener(onKeyListenr);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.setDoneClickListener(doneListener);
        vu.setSelectedItem(selected);
        vu.listView.setOnItemClickListener(onItemClickListener);

        getView().postDelayed(new Runnable() {
            public void run() {
                CommonUtil.showKeyboard(vu.mEditText);
            }
        }, 500);
        vu.adapter.setOnCheckChangeListener(onCheckedListener);
        // The holder starts at page 0 and is read again on every request, so whatever page the
        // handler holds at that moment is the one sent.
        final LoadingHandler.PageNumHolder pageNumHolder=new LoadingHandler.PageNumHolder(0);
        handler=new LoadingHandler.Builder<OrderListEntity>()
                .setIProgressTaget(vu.listView)
                .setListview(vu.listView)
                .setOnRefreshListener(this)
                .setPageNumHolder(pageNumHolder)
                .setIRetrofitCallServer(new IRetrofitCallServer<OrderListEntity>() {
                    @Override
                    public Observable<OrderListEntity> onCallServer() {
                        // Builds the request at call time, so it uses the current keywork and page
                        // each time. The page size is 20 and the other filters are left null.
                        return ManagerApi.getIns().findProductForChooseForApp(AppHelper.getIUser().getToken(),pageNumHolder.pageNum,20,null,null,null,
                                null,keywork);
                    }
                })
                .build(this);
    }


    private View.OnClickListener doneListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            startPreViewFragment(false);

        }
    };

    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Converts the list position to an adapter data index by subtracting one; for example,
            // a tap on position 3 opens data item 2.
            position=position-1;
            OrderInnerEntity entity= vu.adapter.getData().get(position);
            String productId= OrderHelper.getOrderId(entity);
            // A product already picked reopens with its stored entity from the map rather than the
            // list row's entity.
            if(selected.containsKey(productId)){
                dialog=new OrderDetailDialog(getContext(),OrderSearchFragment.this,OrderSearchFragment.this,selected.get(productId));
            }else{
                dialog=new OrderDetailDialog(getContext(),OrderSearchFragment.this,OrderSearchFragment.this,entity);
            }
            dialog.setOnDismissListener2(OrderSearchFragment.this);
            dialog.show();

        }
    };


    private CompoundButton.OnCheckedChangeListener onCheckedListener=new CompoundButton.OnCheckedChangeListener(){

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            OrderInnerEntity entity= (OrderInnerEntity)buttonView.getTag();
            // Acts only when the check state disagrees with the map. Rebinding a row whose box
            // already matches does nothing and triggers no extra redraw.
            if(isChecked==false&&OrderHelper.containsData(selected, entity)){
                selectedData(entity, false);
            }else if(!OrderHelper.containsData(selected,entity)&&isChecked){
                selectedData(entity, true );
            }
        }
    };

    private void selectedData(OrderInnerEntity entity,boolean add){
        OrderHelper.selectedData(selected, entity, add);
        // Redraws so every row's checkbox reflects the updated map.
        vu.adapter.notifyDataSetChanged();
    }

    public String keywork;
    private View.OnKeyListener onKeyListenr=new View.OnKeyListener(){

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacts only to the key's ACTION_UP, so one Enter press starts one load rather than
            // two (one for down, one for up). It then hides the keyboard and consumes the event.
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                handler.loadData();
                return true;
            }
            return false;
        }
    };

    private TextWatcherImpl watcher=new TextWatcherImpl(){
        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box also clears keywork, so the next search sends no keyword.
            if(s.length()==0){
                keywork=null;
                vu.setSearchContent("^.^");
            }else{
                keywork=s.toString();
                vu.setSearchContent(keywork);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // When the coming edit replaces no existing characters (count 0, as when typing at the
            // end), the shown search text is blanked first; afterTextChanged sets it again right
            // after.
            if(count==0){
                vu.setSearchContent("");
            }
        }
    };

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    /**
     * Closes the dialog without its dismiss check and adds the item only if it is not already
     * picked; an item already in the map is left as stored.
     */
    @Override
    public void onAddOrderCallBack(OrderInnerEntity vos) {
        dismissDetailDialog();
        if(!OrderHelper.containsData(selected, vos)){
            selectedData(vos, true);
        }
    }

    /**
     * Does the same as onAddOrderCallBack, then returns the selection at once with the preview
     * flag set to true.
     */
    @Override
    public void onOrderImmediatelyCallBack(OrderInnerEntity vos) {
        dismissDetailDialog();
        if(!OrderHelper.containsData(selected, vos)){
            selectedData(vos, true);
        }
        startPreViewFragment(true);
    }


    /**
     * @param startPreView
     *是否立即跳转到预览界面
     */
    private void startPreViewFragment(boolean startPreView){
        // LinkedHashMap is Serializable, so the whole selection travels in the result intent.
        // Finishing the activity delivers that result to the caller.
        Intent intent=new Intent();
        intent.putExtra(KEY_RESPONSE,selected);
        intent.putExtra(KEY_START_PREVIEW_NOW,startPreView);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }


    /**
     * OrderDetailDialog关闭事件处理
     */
    @Override
    public boolean onDismiss2() {
        // Returns true once the confirmation alert is up for an item not in the map, and false
        // when the item has been added; OrderDetailDialog receives this value.
        if(!OrderHelper.containsData(selected,dialog.getData())){
            showDismissDialog();
            return true;
        }
        return false;
    }

    private ECAlertDialog buildAlert ;
    /**
     * Builds the confirmation alert. One button's listener does nothing; the other closes the
     * detail dialog through dismissDetailDialog and then closes the alert itself.
     */
    private void showDismissDialog(){
        buildAlert= ECAlertDialog.buildAlert(getContext(), "还未添加产品到报读单,确认要返回吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDetailDialog();
                buildAlert.dismiss();
            }
        });
        buildAlert.setTitle("确认返回吗?");
        // Neither outside touches nor Back close the alert, so one of its two buttons must be
        // used.
        buildAlert.setCanceledOnTouchOutside(false);
        buildAlert.setCancelable(false);
        buildAlert.show();
    }

    private void dismissDetailDialog(){
        // Detaches this fragment as the dismiss listener before closing, so this close is not
        // routed back into onDismiss2 and its confirmation.
        dialog.setOnDismissListener2(null);
        dialog.dismiss();
    }

    @Override
    public void onRefreshComplete(OrderListEntity result) {
        // Each row runs initData before being shown. A refresh replaces the list content, while
        // onLoadComplete below appends the next page.
        for(OrderInnerEntity entity:result.getRows()){
            entity.initData();//  初始化数据
        }
        vu.setData(result.getRows());
    }

    @Override
    public void onLoadComplete(OrderListEntity result) {
        for(OrderInnerEntity entity:result.getRows()){
            entity.initData();//  初始化数据
        }
        vu.addData(result.getRows());
    }
}
