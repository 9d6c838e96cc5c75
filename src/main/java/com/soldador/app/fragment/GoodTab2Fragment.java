/*
 * Shows a paged list of goods fetched through GoodManagerModel with status 4 inside a
 * pull-to-refresh layout, with the same add, batch and edit actions as the first goods tab.
 * initViews builds the adapter and model in onViewCreated. initDisplay loads page 1 afterwards in
 * onActivityCreated, so it relies on model already existing. Refresh, load-more and a broadcast
 * carrying this fragment's name as its action all share pageIndex, pageSize and status when
 * calling _GetGoodsList.
 */
package com.soldador.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.R;
import com.soldador.app.activity.BaseFragment;
import com.soldador.app.activity.GoodBatchProcessActivity;
import com.soldador.app.activity.GoodEditorActivity;
import com.soldador.app.activity.GoodUpdataActivity;
import com.soldador.app.adapter.GoodManagerAdapter;
import com.soldador.app.bean.ItemGoodManager;
import com.soldador.app.model.GoodManagerModel;
import com.soldador.app.utils.TwinklingRefreshViewUtils;

public class GoodTab2Fragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "GoodTab2Fragment";

    private GoodManagerAdapter adapter;
    private GoodManagerModel model;
    private RefreshReciver refreshReciver;
    /**
     * Current page. It is reset to 1 by the initial load, refresh and broadcasts, and advanced by
     * load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Status filter sent with every list request and forwarded to the batch screen.
     */
    private int status = 4;


    public static GoodTab2Fragment newInstance() {
        GoodTab2Fragment tab2Fragment = new GoodTab2Fragment();
        return tab2Fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_manager_tab2, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews ran earlier in onViewCreated, so model is non-null when initDisplay uses it.
        initDisplay();
    }

    private void initDisplay() {
        // Resets to page 1 and passes false as the visibility flag, so the first load is requested
        // the same way as a pull-down refresh.
        pageIndex=1;
        model._GetGoodsList(pageIndex, pageSize, status,false);
    }

    private void initViews() {
        // getView() is non-null here because onViewCreated runs only after onCreateView has
        // returned the inflated layout.
        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) getView().findViewById(R.id.tab1Refresh);
        TwinklingRefreshViewUtils.getDefaultStyle(refreshLayout, getActivity());
        refreshLayout.setOnRefreshListener(new RefreshListener());
        ListView listView = (ListView) getView().findViewById(R.id.tab2List);
        View tvMessage = getView().findViewById(R.id.tvMessage);
        listView.setEmptyView(tvMessage);
        // Built with 1, the same value the batch button sends as sType for this tab.
        adapter = new GoodManagerAdapter(getActivity(), 1);
        adapter.setDrawableIcon(R.drawable.xiajia_gray);
        listView.setAdapter(adapter);
        getView().findViewById(R.id.btnAdd).setOnClickListener(this);
        getView().findViewById(R.id.btnBatch).setOnClickListener(this);
        adapter.setAdapterClickLinsenter(new AdapterClickLinsenter());
        // The model takes the refresh layout, list view and adapter, and all list requests below
        // go through it.
        model = new GoodManagerModel()
                .init(getActivity())
                .setRefreshLayout(refreshLayout)
                .setListView(listView)
                .setAdapter(adapter);

        refreshReciver = new RefreshReciver();
        // Only broadcasts whose action equals "GoodTab2Fragment" trigger RefreshReciver.
        IntentFilter refreshFilter = new IntentFilter(getFragmentName());
        getActivity().registerReceiver(refreshReciver, refreshFilter);
    }

    @Override
    public void onDestroyView() {
        // Balances the registration made in initViews on every view creation, so each view
        // lifetime holds at most one receiver.
        getActivity().unregisterReceiver(refreshReciver);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        Intent data;
        switch (v.getId()) {
            case R.id.btnAdd:
                data = new Intent(getActivity(), GoodEditorActivity.class);
                startActivity(data);
                break;
            case R.id.btnBatch:
                Intent intent = new Intent(getActivity(), GoodBatchProcessActivity.class);
                intent.putExtra("status", status);
                // Sends this tab's status along with sType 1, matching the adapter mode.
                intent.putExtra("sType", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class RefreshListener extends RefreshListenerAdapter {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    // Restarts paging at 1 before asking for the list again.
                    pageIndex=1;
                    model._GetGoodsList(pageIndex,pageSize,status,false);
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                     // Advanced first, so a load-more after page 1 requests page 2.
                     pageIndex++;
                     model._GetGoodsList(pageIndex,pageSize,status,false);
        }
    }

    /**
     * Set from setUserVisibleHint and defaults to false. The list requests here pass false instead
     * of reading it.
     */
    private boolean isPageVisble;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isPageVisble =isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    /*上加、下架按钮回调*/
    private class AdapterClickLinsenter implements GoodManagerAdapter.AdapterClickLinsenter {
        @Override
        public void btnEdit(ItemGoodManager good) {
            //编辑
            Intent data = new Intent(getActivity(), GoodUpdataActivity.class);
            data.putExtra("goodsId", good.getId());
            startActivity(data);
        }

        @Override
        public void btnDown(int position, String sType) {
            // True only when exactly one item is listed, that is, when the item being removed is
            // the last row. It is sent to the model with the item's id, sType and position.
            boolean isClearPage=adapter.getCount()==1?true:false;
            model._GoodsSoldOut(adapter.getItem(position).getId(), sType, position,isClearPage);
        }
    }

    private class RefreshReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast restarts paging at 1 and reloads.
            pageIndex=1;
            model._GetGoodsList(pageIndex,pageSize,status,false);
        }
    }

}
