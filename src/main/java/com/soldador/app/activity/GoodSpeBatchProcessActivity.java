/*
 * Shows one store label's goods in a pull-to-refresh list where several goods can be selected,
 * then moves them to another label or removes them from this one. The label id and name come from
 * the launching intent. initView builds the goods adapter and then the GoodManagerModel, which is
 * bound to the refresh layout, list view and adapter and runs every request. A broadcast whose
 * action is this class's simple name reloads page one. Moving goods fetches the store's labels
 * first, then opens a bottom popup to pick or create a target label.
 */
package com.soldador.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.soldador.app.R;
import com.soldador.app.adapter.GoodManagerBatchAdapter;
import com.soldador.app.adapter.LabelPopAdapter;
import com.soldador.app.bean.ItemLabel;
import com.soldador.app.model.GoodManagerModel;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.view.dialog.AddLabelDialog;
import com.soldador.app.watcher.DialogEditerTextWatcher;

import java.util.List;

public class GoodSpeBatchProcessActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG =GoodSpeBatchProcessActivity.class.getSimpleName();
    /**
     * Registered in onCreate after initView and unregistered in onDestroy, so model already exists
     * whenever a broadcast arrives.
     */
    private RefreshReciver refreshReciver;
    private GoodManagerBatchAdapter adapter;
    private GoodManagerModel model;
    /**
     * One-based page number shared by the initial load, pull-to-refresh and the broadcast reload;
     * each of them resets it to 1 before requesting.
     */
    private int pageIndex=1;
    private int pageSize=10;
    private LinearLayout btnChange;
    private LinearLayout btnRemove;
    /**
     * Read from the intent extra "lableId"; it selects which goods are listed and decides the
     * button layout in initView.
     */
    private String lableId;
    private String lableName;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_spe_batch_process);
        lableId=getIntent().getStringExtra("lableId");
        lableName=getIntent().getStringExtra("lableName");
        initView();
        refreshReciver=new RefreshReciver();
        IntentFilter refreshFilter = new IntentFilter(GoodSpeBatchProcessActivity.class.getSimpleName());
        registerReceiver(refreshReciver, refreshFilter);
        // This must follow initView, because model is only created at the end of initView.
        model._GetGoodsBatchList(pageIndex,pageSize,1,false,lableId);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
        // activity.
        unregisterReceiver(refreshReciver);
        super.onDestroy();
    }

    private void initView() {
        TextView pageName=(TextView)findViewById(R.id.pageName);
        pageName.setText(lableName);
        TwinklingRefreshLayout refreshLayout=(TwinklingRefreshLayout)findViewById(R.id.tab1Refresh);
        ListView listView=(ListView)findViewById(R.id.tab1List);
        View tvMessage=findViewById(R.id.tvMessage);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodSpeBatchProcessActivity.this.finish();
            }
        });
        ProgressLayout headerView=new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);
        // Only pull-down refresh is enabled here; load-more is switched off on the next line.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableLoadmore(false);
        // The true flag and selectItem on row clicks let rows toggle into a selection that
        // getSelect later returns as a goods-id string.
        adapter=new GoodManagerBatchAdapter(this,true);
        adapter.setDrawableIcon(R.drawable.label_shangjia);
        listView.setAdapter(adapter);
        listView.setEmptyView(tvMessage);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.selectItem(position);
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListener());
        btnChange=(LinearLayout)findViewById(R.id.btnChange);
        btnChange.setOnClickListener(this);
        btnRemove=(LinearLayout)findViewById(R.id.btnRemove);
        btnRemove.setOnClickListener(this);
        // Switching on a String throws NullPointerException when it is null, so the launching
        // intent must supply lableId. Label "1" keeps both buttons but greys out and disables
        // Remove, label "2" hides both buttons, and any other label shows both with Remove
        // enabled.
        switch (lableId){
            case "1":
                btnRemove.setEnabled(false);
                btnRemove.setBackgroundResource(R.drawable.btn_gray);
                break;
            case "2":
                btnChange.setVisibility(View.GONE);
                btnRemove.setVisibility(View.GONE);
                break;
            default:
                btnChange.setVisibility(View.VISIBLE);
                btnRemove.setVisibility(View.VISIBLE);
                btnRemove.setEnabled(true);
                break;
        }
        // Created last so it is bound to the views and adapter configured above.
        model=new GoodManagerModel().init(this).setRefreshLayout(refreshLayout).setListView(listView).setBatchAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnChange:
                // Captured as final so the asynchronous label-list callback can pass the same
                // selection to the popup, even if the list selection changes meanwhile.
                final String goodsIds=adapter.getSelect();
                // An empty string means nothing is selected, so the label list is not requested.
                if(TextUtils.isEmpty(goodsIds)){
                    ToastHelper.getInstance()._toast("请先选择需操作的商品");
                }else{
                    model._GetStoreLableList(true, new GoodManagerModel.lableListListener() {
                        @Override
                        public void success(List<ItemLabel> itemLabels) {
                            GoodSpeBatchProcessActivity.this.showPopWindow(goodsIds,itemLabels);
                        }

                        @Override
                        public void error() {
                            ToastHelper.getInstance()._toast("列表获取失败");
                        }
                    });
                }

                break;
            case R.id.btnRemove:
                final String ids=adapter.getSelect();
                if(TextUtils.isEmpty(ids)){
                    ToastHelper.getInstance()._toast("请先选择需操作的商品");
                }else{
                    // Removes the selected goods from the label shown on this screen, identified
                    // by lableId.
                    model._DeleteLableGoods(lableId,ids);
                }
                break;
        }
    }
    private class RefreshListener extends RefreshListenerAdapter {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            pageIndex=1;
            model._GetGoodsBatchList(pageIndex,pageSize,1,false,lableId);
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // The page number is advanced before the request, so that request fetches the next
            // page.
            pageIndex++;
            model._GetGoodsBatchList(pageIndex,pageSize,1,false,lableId);
        }
    }
    private class RefreshReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex=1;
            // Differs from the initial load and pull-to-refresh only in passing true as the fourth
            // argument.
            model._GetGoodsBatchList(pageIndex,pageSize,1,true,lableId);
        }
    }
    /**
     * Builds a full-width bottom popup listing itemLabels. The user picks one label, or first
     * creates a new one, and then confirms to apply it to goodsIds. Inside this method, adapter is
     * the local LabelPopAdapter, which shadows the goods adapter field.
     */
    private void showPopWindow(final String goodsIds, final List<ItemLabel> itemLabels) {
        final android.widget.PopupWindow pop=new android.widget.PopupWindow(this);
        View view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.label_pop_windows,null);
        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        // -1 is the value of LayoutParams.MATCH_PARENT, so the popup spans the screen width.
        pop.setWidth(-1);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable lets outside touches and the back key dismiss a focusable
        // PopupWindow on older Android versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 获取组价选择的列表
        final ListView lableList = (ListView) view.findViewById(R.id.lableList);
        TextView btnAddLable = (TextView) view.findViewById(R.id.btnAddLable);
        final LabelPopAdapter adapter = new LabelPopAdapter(this, itemLabels);
        lableList.setAdapter(adapter);
        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        TextView btnOk = (TextView) view.findViewById(R.id.btnOk);
        lableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectOne keeps at most one label chosen, and btnOk reads that choice back
                // through getSelect.
                adapter.selectOne(position);
            }
        });
        // 添加标签
        btnAddLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AddLabelDialog dialog = new AddLabelDialog(GoodSpeBatchProcessActivity.this);
                final View view = dialog.getCustomView();
                TextView pageName = (TextView) view.findViewById(R.id.pageName);
                pageName.setText("新建商品标签");
                final EditText labelName = (EditText) view.findViewById(R.id.labelName);
                final TextView message = (TextView) view.findViewById(R.id.message);
                final TextView btnOk = (TextView) view.findViewById(R.id.btnOk);
                // The watcher receives the dialog's OK button and message view, so typing in the
                // name field can update both.
                labelName.addTextChangedListener(new DialogEditerTextWatcher(btnOk, message));
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = labelName.getText().toString();
                        // The new label is ordered after the labels already listed. For example,
                        // with 3 labels in the popup it gets order "4".
                        final int orders = adapter.getCount() + 1;
                        if (!TextUtils.isEmpty(name)) {
                            // The id starts empty because the server assigns it, and the success
                            // callback below fills it in.
                            final ItemLabel label = new ItemLabel("", name, UserUitls.getStoreId(), String.valueOf(orders), "0");
                            model._AddStoreLable(label, dialog, new GoodManagerModel.AddLableLisenter() {
                                @Override
                                public void success(String lableId) {
                                    // The new label is added to the popup list only after a
                                    // successful save, when it already carries its server id.
                                    label.setId(lableId);
                                    adapter.addItem(label);
                                }
                            });
                        } else {
                            message.setText("请输入标签名");
                        }
                    }
                });
                dialog.show();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                // Stops the slide-in animation that was started on the popup content just before
                // it was shown.
                ll_popup.clearAnimation();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemLabel label = adapter.getSelect();
                // A null return means no label is chosen yet, so the popup stays open and nothing
                // is sent.
                if (label == null) {
                    ToastHelper.getInstance()._toast("请选择要添加的标签");
                } else {
                    // Applies the chosen label's id to every selected goods id, then closes the
                    // popup.
                    model._ChangeGoodsLable(label.getId(),goodsIds,"1");
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        });
        // The slide-in animation starts on the content layout before showAtLocation attaches it at
        // the bottom of this activity's decor view.
        ll_popup.startAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.activity_translate_in));
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
