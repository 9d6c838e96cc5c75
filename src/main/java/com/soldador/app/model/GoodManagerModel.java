/*
 * Wraps the store's goods-management requests, which all go to one handler endpoint. Each public
 * method builds a form map whose "action" key picks the server operation, posts it through Xutils,
 * parses the JSON reply with Gson and then updates shared UI state. That state is the Activity,
 * one loading dialog, the refresh layout, the list view and two adapters, all stored by chained
 * setters that return this. init must run before any request method, and the list loaders also
 * need setRefreshLayout plus setAdapter or setBatchAdapter. After a successful change, methods
 * broadcast Intents named after fragments or screens so that those views reload.
 */
package com.soldador.app.model;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.adapter.GoodManagerAdapter;
import com.soldador.app.adapter.GoodManagerBatchAdapter;
import com.soldador.app.bean.GoodTab1Response;
import com.soldador.app.bean.GoodTab3Response;
import com.soldador.app.bean.ItemLabel;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.fragment.GoodTab1Fragment;
import com.soldador.app.fragment.GoodTab2Fragment;
import com.soldador.app.fragment.GoodTab3Fragment;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.AddLabelDialog;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodManagerModel {

    /**
     * Used as the dialog's context and to send every refresh broadcast, so it must stay valid for
     * as long as requests on this model can still answer.
     */
    private Activity context;
    /**
     * One loading dialog shared by all requests; each callback dismisses it whenever it is
     * showing, whichever request showed it.
     */
    private LoadingDialog dialog;
    /**
     * Driven only by the two list loaders, which end its refresh or load-more animation and switch
     * load-more on and off.
     */
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * adapter is filled by _GetGoodsList and shrunk by _GoodsSoldOut; batchAdapter is filled only
     * by _GetGoodsBatchList.
     */
    private GoodManagerAdapter adapter;
    private GoodManagerBatchAdapter batchAdapter;

    /**
     * Must be called first, because every request method uses the dialog and context set here;
     * typical use is init(activity).setRefreshLayout(r).setAdapter(a).
     */
    public GoodManagerModel init(Activity activity) {
        context = activity;
        dialog = new LoadingDialog(context);
        dialog.setMessage("");

        return this;
    }

    /**
     * The setters only store the reference; a null is kept and fails only later, when a callback
     * uses it.
     */
    public GoodManagerModel setRefreshLayout(TwinklingRefreshLayout listViewRefreshLayout) {
        refreshLayout = listViewRefreshLayout;

        return this;
    }

    public GoodManagerModel setListView(ListView listView) {
        this.listView = listView;

        return this;
    }

    public GoodManagerModel setAdapter(GoodManagerAdapter adapter) {
        this.adapter = adapter;

        return this;
    }

    public GoodManagerModel setBatchAdapter(GoodManagerBatchAdapter adapter) {
        this.batchAdapter = adapter;

        return this;
    }


    /**
     * Loads one page of goods with the given status. pageIndex 1 replaces the adapter contents and
     * ends pull-to-refresh; any other index appends and ends load-more. isShow only decides
     * whether the loading dialog appears.
     */
    public void _GetGoodsList(final int pageIndex, final int pageSize, int status, boolean isShow) {
        if (isShow) {
            dialog.show();
        }

        Map<String, String> map = new HashMap<>();
        map.put("action", "GetGoodsList");
        map.put("storeId", UserUitls.getStoreId());
        map.put("status", String.valueOf(status));
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));

        // Every method posts to this same endpoint; only the "action" value differs.
        Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                GoodTab1Response goodTab1Response = new Gson().fromJson(result, GoodTab1Response.class);
                // Load-more is switched back on for every reply, so a short page seen earlier
                // cannot leave it off after a refresh; it is switched off again below if this page
                // is short.
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.setVisibility(View.VISIBLE);
                // The server signals success with the code string "1"; calling equals on the
                // literal gives false rather than an exception when the code is null.
                if ("1".equals(goodTab1Response.getCode())) {
                    if (pageIndex == 1) {
                        adapter.setList(goodTab1Response.getGoodsList());
                    } else {
                        adapter.loadMore(goodTab1Response.getGoodsList());
                    }

                    if (pageIndex == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    // A short page means no more data. With pageSize 20 and 12 goods returned, 20
                    // > 12 turns load-more off. A full page of 20 leaves it on, so one more
                    // request may come back empty before it turns off.
                    if (pageSize > goodTab1Response.getGoodsList().size()) {
                        refreshLayout.setEnableLoadmore(false);

                    }

                } else {
                    // On a failure code both finish calls run, because the callback does not know
                    // whether a refresh or a load-more started the request.
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                }

            }

            @Override
            public void onError(Throwable ex) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Also ends both animations on network error, so the spinner never stays stuck.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }


    /**
     * Lists or unlists goods. sType "1" or "2" chooses which tabs are told to reload, position is
     * the adapter row to drop on success, and isRefresh adds a broadcast to the other tab.
     */
    public void _GoodsSoldOut(String goodsIdStr, final String sType, final int position, final boolean isRefresh) {
        dialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("action", "GoodsSoldOut");
        map.put("goodsIdStr", goodsIdStr);
        map.put("sType", sType);

        Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                MessageResponse messageResponse = new Gson().fromJson(result, MessageResponse.class);
                if (messageResponse != null) {
                    if ("1".equals(messageResponse.getCode())) {
                        // The row is removed locally first, so the current list reflects the
                        // change without reloading from the server.
                        adapter.remove(position);
                        // For "1", Tab1 is always notified and Tab2 only when isRefresh is set;
                        // "2" is the reverse. Any other value still removes the row but broadcasts
                        // nothing.
                        switch (sType) {
                            case "1":

                                if (isRefresh) {
                                    context.sendBroadcast(new Intent(GoodTab2Fragment.newInstance().getFragmentName()));
                                }
                                context.sendBroadcast(new Intent(GoodTab1Fragment.newInstance().getFragmentName()));
                                break;
                            case "2":
                                if (isRefresh) {
                                    context.sendBroadcast(new Intent(GoodTab1Fragment.newInstance().getFragmentName()));
                                }
                                context.sendBroadcast(new Intent(GoodTab2Fragment.newInstance().getFragmentName()));
                                break;
                            default:
                                break;
                        }

                    }
                    // The server's message is shown for both success and failure codes; nothing is
                    // shown when the parsed response is null.
                    ToastHelper.getInstance()._toast(messageResponse.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex) {
                // A network failure only closes the dialog: the row stays, no toast appears and
                // the refresh layout is not touched.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * 按标签获取商品列表
     */
    public void _GetGoodsBatchList(final int pageIndex, final int pageSize, int status, boolean isShow, String lableId) {
        // Same paging rules as _GetGoodsList, but adds a lableId filter and fills batchAdapter, so
        // setBatchAdapter must have been called before this.
        if (isShow) {
            dialog.show();
        }
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetGoodsList");
        map.put("storeId", UserUitls.getStoreId());
        // lableId is passed through unchecked, and HashMap accepts a null value here.
        map.put("lableId", lableId);
        map.put("status", String.valueOf(status));
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                GoodTab1Response goodTab1Response = new Gson().fromJson(result, GoodTab1Response.class);
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.setVisibility(View.VISIBLE);
                if ("1".equals(goodTab1Response.getCode())) {
                    if (pageIndex == 1) {
                        batchAdapter.setList(goodTab1Response.getGoodsList());
                    } else {
                        batchAdapter.loadMore(goodTab1Response.getGoodsList());
                    }

                    if (pageIndex == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    // Same short-page rule as the plain list: a page smaller than pageSize turns
                    // load-more off.
                    if (pageSize > goodTab1Response.getGoodsList().size()) {
                        refreshLayout.setEnableLoadmore(false);

                    }

                } else {
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }

    //批量上下架
    public void _GoodsSoldOutBatch(String goodsIdStr, final String sType) {
        // goodsIdStr can name several goods at once. There is no row to remove, so on success the
        // method broadcasts to the batch screen, the label details and both goods tabs instead of
        // editing an adapter.
        dialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("action", "GoodsSoldOut");
        map.put("goodsIdStr", goodsIdStr);
        map.put("sType", sType);
        Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                MessageResponse messageResponse = new Gson().fromJson(result, MessageResponse.class);
                if (messageResponse != null) {
                    if ("1".equals(messageResponse.getCode())) {
                        // These action strings must match the filters the receivers register;
                        // renaming either side silently stops the reload.
                        context.sendBroadcast(new Intent("GoodBatchProcessActivity"));
                        context.sendBroadcast(new Intent("GoodLableDetails"));
                        context.sendBroadcast(new Intent(GoodTab1Fragment.newInstance().getFragmentName()));
                        context.sendBroadcast(new Intent(GoodTab2Fragment.newInstance().getFragmentName()));
                    }
                    ToastHelper.getInstance()._toast(messageResponse.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Callback for _GetStoreLableList: one reply triggers success or error, except that a reply
     * parsing to null triggers neither.
     */
    public interface lableListListener {
        void success(List<ItemLabel> list);

        void error();
    }

    //获取商品标签
    public void _GetStoreLableList(boolean isShow, final lableListListener listener) {
        if (isShow) {
            dialog.show();
        }
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetStoreLableList");
        // removeStr is always sent with this fixed value; callers cannot change it.
        map.put("removeStr", "2");
        map.put("storeId", UserUitls.getStoreId());

        Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                GoodTab3Response goodTab3Response = new Gson().fromJson(result, GoodTab3Response.class);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // When parsing yields null, neither listener method runs, so a caller must not
                // wait on one to stop its own loading state.
                if (goodTab3Response != null) {
                    if ("1".equals(goodTab3Response.getCode())) {
                        listener.success(goodTab3Response.getLableList());
                    } else {
                        listener.error();
                    }
                }

            }

            @Override
            public void onError(Throwable ex) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Network errors also reach error, which gives the caller one place to handle both
                // a failure code and a lost connection.
                listener.error();
            }
        });
    }

    /**
     * 删除商品标签
     */
    public void _DeleteLableGoods(String lableId, String goodsIdStr) {
        // Runs without the loading dialog. On success it broadcasts to six receivers, including
        // Tab3 and the spec batch screen; onError is empty, so failures produce no feedback.
        Map<String, String> map = new HashMap<>();
        map.put("action", "DeleteLableGoods");
        map.put("lableId", lableId);
        map.put("goodsIdStr", goodsIdStr);

        Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The toast below shows the server's message whatever the code, as long as the
                // reply parsed.
                MessageResponse messageResponse = new Gson().fromJson(result, MessageResponse.class);
                if (messageResponse != null) {
                    if ("1".equals(messageResponse.getCode())) {
                        context.sendBroadcast(new Intent("GoodBatchProcessActivity"));
                        context.sendBroadcast(new Intent("GoodLableDetails"));
                        context.sendBroadcast(new Intent("GoodSpeBatchProcessActivity"));

                        context.sendBroadcast(new Intent(GoodTab1Fragment.newInstance().getFragmentName()));
                        context.sendBroadcast(new Intent(GoodTab2Fragment.newInstance().getFragmentName()));
                        context.sendBroadcast(new Intent(GoodTab3Fragment.newInstance().getFragmentName()));
                    }
                    ToastHelper.getInstance()._toast(messageResponse.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    /**
     * 修改分组
     */
    public void _ChangeGoodsLable(String lableId, String goodsIdStr, String status) {
        // Sends storeId and status along with the label and goods ids. On success it refreshes the
        // same six receivers as _DeleteLableGoods; sendBroadcast is asynchronous, so the order of
        // these calls does not set the order in which the receivers run.
        Map<String, String> map = new HashMap<>();
        map.put("action", "ChangeGoodsLable");
        map.put("lableId", lableId);
        map.put("storeId", UserUitls.getStoreId());
        map.put("status", status);
        map.put("goodsIdStr", goodsIdStr);

        Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                MessageResponse messageResponse = new Gson().fromJson(result, MessageResponse.class);
                if (messageResponse != null) {
                    if ("1".equals(messageResponse.getCode())) {
                        context.sendBroadcast(new Intent("GoodBatchProcessActivity"));
                        context.sendBroadcast(new Intent("GoodSpeBatchProcessActivity"));
                        context.sendBroadcast(new Intent("GoodLableDetails"));

                        context.sendBroadcast(new Intent(GoodTab1Fragment.newInstance().getFragmentName()));
                        context.sendBroadcast(new Intent(GoodTab2Fragment.newInstance().getFragmentName()));
                        context.sendBroadcast(new Intent(GoodTab3Fragment.newInstance().getFragmentName()));
                    }

                    // Like the other writes, failures with a parsed reply are reported only
                    // through this toast.
                    ToastHelper.getInstance()._toast(messageResponse.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }


    /**
     * Receives the lableId the server returns for the newly created label.
     */
    public interface AddLableLisenter {
        void success(String string);
    }

    //添加标签
    public void _AddStoreLable(ItemLabel item, final AddLabelDialog dialog1, final AddLableLisenter lisenter) {
        // Two dialogs are in play: the field dialog is the loading spinner and dialog1 is the
        // caller's AddLabelDialog. Both close on reply or error, so the input dialog stays open
        // while the request is in flight.
        dialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("action", "AddStoreLable");
        // Name, store id and order are all read from item, so item must not be null; storeId comes
        // from item here, not from UserUitls.
        map.put("lableName", item.getLableName());
        map.put("storeId", item.getStoreId());
        map.put("orders", item.getOrders());
        Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                MessageResponse messageResponse = new Gson().fromJson(result, MessageResponse.class);
                if (dialog1 != null && dialog1.isShowing()) {
                    dialog1.dismiss();
                }
                if (messageResponse != null) {
                    if ("1".equals(messageResponse.getCode())) {
                        // On success the label tab is told to reload and the caller gets the new
                        // id; a failure code only shows the toast and never calls the listener.
                        context.sendBroadcast(new Intent(GoodTab3Fragment.newInstance().getFragmentName()));
                        lisenter.success(messageResponse.getLableId());
                    }
                    ToastHelper.getInstance()._toast(messageResponse.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A network error closes both dialogs but neither toasts nor calls the listener.
                if (dialog1 != null && dialog1.isShowing()) {
                    dialog1.dismiss();
                }
            }
        });
    }
}
