/*
 * Lists who claimed one coupon, identified by the coupId extra, together with its claimed and used
 * counts. The list can be filtered by two status blocks. Every load goes through
 * `_GetCouponDrawList`, which posts the current page, status and haveHead fields while a loading
 * dialog is shown. The callback then replaces or appends rows in the inner adapter. A pull-down
 * refresh reloads page 1 and the counts, while a status switch reloads page 1 but keeps the counts
 * already shown.
 */
package com.soldador.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.soldador.app.R;
import com.soldador.app.adapter.BaseViewHolder;
import com.soldador.app.bean.DiscountDetailsResponse;
import com.soldador.app.bean.ItemDiscountDetails;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.NoScrollListView;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountDetailsActivity extends BaseActivity implements View.OnClickListener{

    private TwinklingRefreshLayout refreshLayout;
    private NoScrollListView listView;

    private LinearLayout status_0;
    private LinearLayout status_1;

    private TextView drawCount;
    private TextView usedCount;

    private Adapter adapter;

    private LinearLayout empLayout;

    /**
     * Coupon id taken from the launching intent and sent with every request.
     */
    private String coupId;

    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * An empty value means the response's counts are written to the header, and "1" keeps the
     * counts already shown; only a pull-down refresh sets it back to empty.
     */
    private String haveHead = "";
    /**
     * Status filter sent with each request: 0 or 1, chosen by the `status_0` and `status_1`
     * blocks.
     */
    private int status = 0;

    private LoadingDialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_details);
        coupId = getIntent().getStringExtra("coupId");
        dialog = new LoadingDialog(this);
        initView();
        // First load runs directly with the loading dialog rather than through the pull-down
        // animation; `haveHead` is still empty, so the counts are filled.
        _GetCouponDrawList();
    }

    private void initView(){
        findViewById(R.id.btnBack).setOnClickListener(this);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.tab1Refresh);
        listView = (NoScrollListView) findViewById(R.id.listView);

        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);

        // Load-more starts disabled; the only other change in this class also sets it to false.
        refreshLayout.setEnableLoadmore(false);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                haveHead = "";
                _GetCouponDrawList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                pageIndex++;
                haveHead = "1";
                _GetCouponDrawList();
            }
        });

        status_0 = (LinearLayout) findViewById(R.id.status_0);
        status_0.setOnClickListener(this);
        status_1 = (LinearLayout) findViewById(R.id.status_1);
        status_1.setOnClickListener(this);

        drawCount = (TextView) findViewById(R.id.drawCount);
        usedCount = (TextView) findViewById(R.id.usedCount);

        adapter = new Adapter();
        listView.setAdapter(adapter);

        empLayout = (LinearLayout) findViewById(R.id.empLayout);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;
            // A status switch restarts at page 1 with `haveHead` "1", so the header counts stay as
            // loaded and only the list is reloaded.
            case R.id.status_0:
                pageIndex = 1;
                haveHead = "1";
                status = 0;
                _GetCouponDrawList();
                break;
            case R.id.status_1:
                pageIndex = 1;
                haveHead ="1";
                status = 1;
                _GetCouponDrawList();
                break;
        }

    }


    private void _GetCouponDrawList(){
        // The dialog is shown for every request, and both callbacks dismiss it when it is showing.
        dialog.show();
        Map<String,String> map = new HashMap<>();
        map.put("action","GetCouponDrawList");
        map.put("coupId",coupId);
        map.put("haveHead",haveHead);
        map.put("status",String.valueOf(status));
        map.put("pageIndex",String.valueOf(pageIndex));
        map.put("pageSize",String.valueOf(pageSize));
        Xutils.getInstance().post("http://www.shop-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                DiscountDetailsResponse response = new Gson().fromJson(result,DiscountDetailsResponse.class);
                // A null response or any code other than "1" only stops the refresh animation and
                // leaves the current list in place.
                if (response != null && "1".equals(response.getCode())){
                    if (TextUtils.isEmpty(haveHead)){
                        drawCount.setText(response.getDrawCount());
                        usedCount.setText(response.getUsedCount());
                    }
                    if (pageIndex == 1){
                        refreshLayout.finishRefreshing();
                        // An empty first page hides the list and shows the empty layout; the
                        // adapter keeps its previous rows, but they are out of view.
                        if (ListUtils.isEmpty(response.getCoupList())){
                            empLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }else{
                            empLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            adapter.setDetailsList(response.getCoupList());
                        }
                    }else{
                        refreshLayout.finishLoadmore();
                        adapter.loadMore(response.getCoupList());
                        // A page shorter than `pageSize` is treated as the last one; for example,
                        // 4 rows against 10 turns load-more off.
                        if (pageSize > response.getCoupList().size()){
                            refreshLayout.setEnableLoadmore(false);
                        }
                    }
                } else {
                    refreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                refreshLayout.finishRefreshing();
            }
        });

    }


    /**
     * List adapter for claim records: `setDetailsList` replaces the backing list, and `loadMore`
     * appends further pages into that same list.
     */
    private class Adapter extends BaseAdapter{
        private LayoutInflater inflater;
        private List<ItemDiscountDetails> detailsList = new ArrayList<>();

        public Adapter(){
            this.inflater = LayoutInflater.from(DiscountDetailsActivity.this);
        }

        /**
         * Stores the given list itself, so later `loadMore` calls add into the list received here.
         */
        public void setDetailsList(List<ItemDiscountDetails> detailsList){
            this.detailsList = detailsList;
            notifyDataSetChanged();
        }

        public void loadMore(List<ItemDiscountDetails> detailsList){
            this.detailsList.addAll(detailsList);
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return detailsList.size();
        }

        @Override
        public ItemDiscountDetails getItem(int position) {
            return detailsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no id of their own, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row view when the list passes one in and inflates a new row only
            // otherwise; the three text fields are then rewritten for this position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_discount_details_view, parent, false);
            }

            TextView addTime = BaseViewHolder.get(convertView,R.id.addTime);
            addTime.setText(getItem(position).getAddTime());

            TextView userName = BaseViewHolder.get(convertView,R.id.userName);
            userName.setText(getItem(position).getUserName());

            TextView useDate = BaseViewHolder.get(convertView,R.id.useDate);
            useDate.setText(getItem(position).getUseDate());


            return convertView;
        }
    }
}
