/*
 * Lists the goods carrying one label, whose id and name arrive as intent extras, and offers to add
 * a good or batch-process goods for that label. The extras are read before initView, because
 * initView uses both and creates the GoodManagerModel that runs every list request with status 1
 * and the label id. Pull-to-refresh, load-more and a broadcast with this class's TAG as action
 * each re-request the list. The broadcast passes true as the fourth argument, where the others
 * pass false.
 */
package com.soldador.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.soldador.app.R;
import com.soldador.app.adapter.GoodManagerBatchAdapter;
import com.soldador.app.model.GoodManagerModel;

/**
 * 标签详情
 */

public class GoodLableDetails extends BaseActivity implements View.OnClickListener {
    /**
     * Broadcast action that makes this screen reload from page one.
     */
    public static final String TAG = "GoodLableDetails";

    private LinearLayout btnAdd;
    private LinearLayout btnBatch;
    /**
     * Drives the request filter, the forwarded extras and which buttons show. It must not be null,
     * since initView switches on it and a switch on a null String throws NullPointerException.
     */
    private String lableId;
    private String lableName;
    private int pageIndex = 1;
    private int pageSize = 10;

    private GoodManagerModel model;
    private GoodManagerBatchAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_lable_details);

        lableId = getIntent().getStringExtra("lableId");
        lableName =  getIntent().getStringExtra("lableName");

        // Order matters: initView needs lableName for the title and lableId for the switch, and it
        // creates the model used just below.
        initView();
        refreshReciver = new RefreshReciver();
        IntentFilter refreshFilter = new IntentFilter(TAG);
        registerReceiver(refreshReciver, refreshFilter);


        // Status is fixed at 1 on this screen; the label id chooses which goods come back.
        model._GetGoodsBatchList(pageIndex, pageSize,1, false,lableId);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(refreshReciver);
        super.onDestroy();
    }

    private void initView() {
        ((TextView)findViewById(R.id.pageName)).setText(lableName);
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
        refreshLayout.setEnableLoadmore(false);

        // Built with false, where the batch screen passes true, and always given the
        // label_shangjia row icon.
        adapter = new GoodManagerBatchAdapter(this,false);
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

        btnAdd = (LinearLayout)findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(this);
        btnBatch = (LinearLayout)findViewById(R.id.btnBatch);
        btnBatch.setOnClickListener(this);
        // Label "2" hides both the add and batch buttons; every other id shows them and re-enables
        // add.
        switch (lableId){
            case "2":
                btnAdd.setVisibility(View.GONE);
                btnBatch.setVisibility(View.GONE);
                break;
            default:
                btnAdd.setVisibility(View.VISIBLE);
                btnBatch.setVisibility(View.VISIBLE);
                btnAdd.setEnabled(true);
                break;
        }

        model = new GoodManagerModel().init(this)
                .setRefreshLayout(refreshLayout)
                .setListView(listView)
                .setBatchAdapter(adapter);
    }

    private RefreshReciver refreshReciver;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnAdd:
                // Both target screens get the same two extras, so each works on this label.
                Intent data = new Intent(this, GoodEditorActivity.class);
                data.putExtra("lableId",lableId);
                data.putExtra("lableName",lableName);
                startActivity(data);
                break;
            case R.id.btnBatch:
                Intent intent = new Intent(this, GoodSpeBatchProcessActivity.class);
                intent.putExtra("lableId",lableId);
                intent.putExtra("lableName",lableName);
                startActivity(intent);
                break;
        }
    }

    private class RefreshReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex = 1;
            // Unlike refresh and load-more, a broadcast reload passes true as the fourth argument.
            model._GetGoodsBatchList(pageIndex, pageSize, 1, true, lableId);
        }
    }

    private class RefreshListener extends RefreshListenerAdapter {

        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            pageIndex = 1;
            model._GetGoodsBatchList(pageIndex, pageSize,1, false,lableId);
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // From page 1 this requests page 2, 10 rows per page.
            pageIndex++;
            model._GetGoodsBatchList(pageIndex, pageSize,1, false,lableId);
        }
    }
}
