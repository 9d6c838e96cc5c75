/*
 * Shows a refreshable list of goods for one status and lets the user select several rows. It then
 * applies to all of them either the bulk action chosen by sType or one store label. initView
 * builds the row adapter and the GoodManagerModel that every later request goes through, and hands
 * the model the refresh layout, list and adapter so the model fills the list. A broadcast with
 * this class's TAG as action, a pull-to-refresh, or a load-more each re-request the list with the
 * same status, using the page index kept in pageIndex.
 */
package com.soldador.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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

/**
 * 商品批量处理
 */


public class GoodBatchProcessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Also the broadcast action this screen listens for: any Intent sent with this action makes it
     * reload from page one.
     */
    public static final String TAG = "GoodBatchProcessActivity";
    /**
     * Page asked of the model: reset to 1 on refresh and on the refresh broadcast, raised by one
     * on load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Status filter sent with every list request and with the label change; 0 when the intent
     * carries no such extra.
     */
    private int status;
    /**
     * Chooses the bulk action: 1 shows 上架 with its icons, and any other value, including the
     * default 0, shows 下架. It is also sent as a string with the bulk request, e.g. "1".
     */
    private int sType;

    /**
     * Created in initView, so it stays null until initView has run.
     */
    private GoodManagerModel model;
    private GoodManagerBatchAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_batch_process);

        status = getIntent().getIntExtra("status",0);
        sType = getIntent().getIntExtra("sType",0);

        // initView must run first because it creates model, and the request below would otherwise
        // dereference null.
        initView();
        // Kept in a field so that onDestroy unregisters the very same instance.
        refreshReciver = new RefreshReciver();
        IntentFilter refreshFilter = new IntentFilter(TAG);
        registerReceiver(refreshReciver, refreshFilter);

        // The first load always starts at page 1, with the status from the intent and "0" as the
        // last argument.
        model._GetGoodsBatchList(pageIndex, pageSize, status, false, "0");
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity and be reported as leaked.
        unregisterReceiver(refreshReciver);
        super.onDestroy();
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.tab1Refresh);
        ListView listView = (ListView) findViewById(R.id.tab1List);
        View tvMessage = findViewById(R.id.tvMessage);

        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        // Load-more starts switched off; over-scroll refresh is hidden as well.
        refreshLayout.setEnableLoadmore(false);

        // Tapping a row toggles its selection; getSelect later turns the selected rows into the id
        // string sent with both bulk actions.
        adapter = new GoodManagerBatchAdapter(this,true);
        listView.setAdapter(adapter);
        // The list itself shows tvMessage whenever the adapter has no rows.
        listView.setEmptyView(tvMessage);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.selectItem(position);
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListener());

        findViewById(R.id.btnAddLable).setOnClickListener(this);
        findViewById(R.id.btnDown).setOnClickListener(this);

        ((TextView)findViewById(R.id.bbtnDown)).setText(sType == 1 ? "上架":"下架");
        // Same sType test as the text: 1 picks shangjia and anything else picks xiajia, drawn on
        // the left of the button.
        int drawableDef = sType == 1?R.drawable.shangjia:R.drawable.xiajia;
        ((TextView)findViewById(R.id.bbtnDown)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, drawableDef), null, null, null);

        // Row icons follow the same rule: label_shangjia for sType 1, xiajia_gray otherwise.
        adapter.setDrawableIcon(sType == 1?R.drawable.label_shangjia:R.drawable.xiajia_gray);

        // The model holds these views so its list requests can update them directly; this screen
        // never fills the adapter itself.
        model = new GoodManagerModel().init(this)
                .setRefreshLayout(refreshLayout)
                .setListView(listView)
                .setBatchAdapter(adapter);
    }

    private RefreshReciver refreshReciver;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnDown:
                // TextUtils.isEmpty treats both null and "" as no selection, so the request is
                // only sent when at least one id came back.
                String ids = adapter.getSelect();
                if (TextUtils.isEmpty(ids)){
                    ToastHelper.getInstance()._toast("请先选择需操作的商品");
                }else {
                    // The same sType that chose the button text decides which action the model is
                    // asked to perform.
                    model._GoodsSoldOutBatch(ids,String.valueOf(sType));
                }
                break;
            case R.id.btnAddLable:
                // Final so that the callback below reads this same selection once the label list
                // has arrived.
                final String goodsIds = adapter.getSelect();
                if (TextUtils.isEmpty(goodsIds)){
                    ToastHelper.getInstance()._toast("请先选择需操作的商品");
                    break;
                }
                 // The popup opens only after the store's label list is fetched; on failure the
                 // user sees just a toast and nothing else changes.
                 model._GetStoreLableList(true, new GoodManagerModel.lableListListener() {
                     @Override
                     public void success(List<ItemLabel> itemLabels) {
                         showPopWindow(goodsIds,itemLabels);
                     }

                     @Override
                     public void error() {
                         ToastHelper.getInstance()._toast("列表获取失败");
                     }
                 });
                break;
        }
    }

    /**
     * Builds a bottom popup where the user picks one label, creates a new one, or cancels. Inside
     * this method adapter is the local LabelPopAdapter, which hides the activity's goods adapter
     * field.
     */
    private void showPopWindow(String goodsIds,List<ItemLabel> itemLabels){
        PopupWindow pop = new PopupWindow(this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.label_pop_windows,null);
        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with focusable and outside-touchable, taps outside
        // the popup and the back key can close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ListView lableList = (ListView) view.findViewById(R.id.lableList);
        TextView btnAddLable = (TextView) view.findViewById(R.id.btnAddLable);

        // Final so the click handlers can use it; because it shadows the field, every use of
        // adapter below means the label list.
        final LabelPopAdapter adapter = new LabelPopAdapter(this,itemLabels);
        lableList.setAdapter(adapter);

        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        TextView btnOk = (TextView) view.findViewById(R.id.btnOk);

        lableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen label is read back through getSelect when OK is pressed.
                adapter.selectOne(position);
            }
        });

        btnAddLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new label is created in a dialog above the popup; the popup stays open, so the
                // new label can be picked right after it is added.
                final AddLabelDialog dialog = new AddLabelDialog(GoodBatchProcessActivity.this);
                View dialogView = dialog.getCustomView();
                TextView ptitle = (TextView) dialogView.findViewById(R.id.pageName);
                ptitle.setText("新建商品标签");
                final EditText labelName = (EditText)dialogView.findViewById(R.id.labelName);
                final TextView message = (TextView)dialogView.findViewById(R.id.message);
                TextView btnOk = (TextView) dialogView.findViewById(R.id.btnOk);

                // The watcher gets the dialog's confirm button and message view so it can react
                // while the name is typed.
                labelName.addTextChangedListener(new DialogEditerTextWatcher(btnOk,message));
                dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = labelName.getText().toString();
                        // A new label goes to the end: with 3 labels listed, orders is 4, sent as
                        // the string "4".
                        int orders = adapter.getCount()+1;
                        if (!TextUtils.isEmpty(name)){
                            // The id starts empty and is filled in only when the model reports
                            // success.
                            final ItemLabel label = new ItemLabel("",name, UserUitls.getStoreId(),String.valueOf(orders),"0");
                            model._AddStoreLable(label, dialog, new GoodManagerModel.AddLableLisenter() {
                                @Override
                                public void success(String lableId) {
                                    // The returned id is set before the label is added, so picking
                                    // it and pressing OK sends that id with the change.
                                    label.setId(lableId);
                                    adapter.addItem(label);
                                }
                            });
                        }else {
                            // An empty name only shows a hint in the dialog and sends nothing.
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
                // Cancel only closes the popup; no label change is sent.
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemLabel label = adapter.getSelect();
                // With no label chosen the popup stays open and only a toast appears.
                if(label == null){
                    ToastHelper.getInstance()._toast("请选择要添加的标签");
                }else{
                    // Every selected good gets this one label; status is passed along as a string,
                    // e.g. "0" for the default.
                    model._ChangeGoodsLable(label.getId(),goodsIds,String.valueOf(status));
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        });


        // The slide-in animation is started on the content before the popup is shown at the bottom
        // of the screen.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.activity_translate_in));
        pop.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_good_batch_process, null), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Any broadcast with action TAG reloads from page 1 with the same arguments as onCreate.
     */
    private class RefreshReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reset so that a later load-more continues from page 2.
            pageIndex = 1;
            model._GetGoodsBatchList(pageIndex, pageSize, status,  false, "0");
        }
    }

    private class RefreshListener extends RefreshListenerAdapter {

        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            pageIndex = 1;
            model._GetGoodsBatchList(pageIndex, pageSize,status, false,"0");
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // Increment before the request: from page 1 this asks for page 2 with 10 rows per
            // page.
            pageIndex++;
            model._GetGoodsBatchList(pageIndex, pageSize,status, false,"0");
        }
    }
}
