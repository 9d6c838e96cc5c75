/*
 * Shows a paged list of goods fetched through GoodManagerModel with status 1 inside a
 * pull-to-refresh layout, and opens the add, batch and edit screens. initViews wires the layout,
 * adapter and model when the view is created. initDisplay then requests the first page once the
 * activity exists, so the model must already be built. Pull-down refresh, load-more and any
 * broadcast whose action equals the fragment name all go through the same _GetGoodsList call,
 * sharing pageIndex, pageSize and status.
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

public class GoodTab1Fragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "GoodTab1Fragment";

    private GoodManagerAdapter adapter;
    private GoodManagerModel model;
    private RefreshReciver refreshReciver;

    /**
     * Page sent with each list request. Refresh and broadcasts reset it to 1 and load-more
     * increments it, so after the first page a load-more asks for page 2.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Status filter sent with every list request and forwarded to the batch screen.
     */
    private int status = 1;

    public static GoodTab1Fragment newInstance() {
        GoodTab1Fragment goodTab1Fragment = new GoodTab1Fragment();
        return goodTab1Fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_manager_tab1, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDisplay();
    }

    private void initDisplay() {
        // pageIndex is not reset here and keeps whatever value the field holds. isPageVisble is
        // the last hint passed to setUserVisibleHint, or false if none has arrived yet.
        model._GetGoodsList(pageIndex, pageSize, status, isPageVisble);
    }

    private void initViews(View view) {
        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.tab1Refresh);
        TwinklingRefreshViewUtils.getDefaultStyle(refreshLayout, getActivity());
        refreshLayout.setOnRefreshListener(new RefreshListener());
        ListView listView = (ListView) view.findViewById(R.id.tab1List);
        View tvMessage = view.findViewById(R.id.tvMessage);
        listView.setEmptyView(tvMessage);
        // The adapter is built with 2, the same value the batch button sends as sType.
        adapter = new GoodManagerAdapter(getActivity(), 2);
        adapter.setDrawableIcon(R.drawable.label_shangjia);
        listView.setAdapter(adapter);
        view.findViewById(R.id.btnAdd).setOnClickListener(this);
        view.findViewById(R.id.btnBatch).setOnClickListener(this);
        adapter.setAdapterClickLinsenter(new AdapterClickLinsenter());
        // The model is given the refresh layout, list and adapter through chained setters, and
        // every later request in this fragment goes through this one instance.
        model = new GoodManagerModel()
                .init(getActivity())
                .setRefreshLayout(refreshLayout)
                .setListView(listView)
                .setAdapter(adapter);

        refreshReciver = new RefreshReciver();
        // The action string is the fragment name, so only broadcasts sent with the action
        // "GoodTab1Fragment" reach RefreshReciver.
        IntentFilter refreshFilter = new IntentFilter(getFragmentName());
        getActivity().registerReceiver(refreshReciver, refreshFilter);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initViews, which runs on each onViewCreated. A recreated
        // view would otherwise add a second live receiver.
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
                // The batch screen gets this tab's status together with sType 2, matching the
                // adapter mode.
                intent.putExtra("status", status);
                intent.putExtra("sType", 2);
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
            // A pull-down restarts from page 1. Every request after the first passes false as the
            // visibility flag.
            pageIndex = 1;
            model._GetGoodsList(pageIndex, pageSize, status, false);
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // Incremented before the request, so pageIndex already names the page being fetched.
            pageIndex++;
            model._GetGoodsList(pageIndex, pageSize, status, false);
        }

    }

    /**
     * Written by setUserVisibleHint, which the framework can call before the view exists. It
     * defaults to false.
     */
    private boolean isPageVisble;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isPageVisble = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    /*下加、上架按钮回调*/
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
            // True when the adapter holds exactly one item, meaning the row being taken down is
            // the only one listed. The flag goes to the model with that item's id, sType and row
            // position.
            boolean isClearPage = adapter.getCount() == 1 ? true : false;
            model._GoodsSoldOut(adapter.getItem(position).getId(), sType, position, isClearPage);
        }
    }


    private class RefreshReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching broadcast reloads from page 1 and drops the current paging position.
            pageIndex = 1;
            model._GetGoodsList(pageIndex, pageSize, status, false);
        }
    }
}
