/*
 * Keeps a store's list of item labels on screen in step with a remote handler. It loads the
 * labels, then adds, renames, deletes and reorders them with posts to one endpoint, each naming
 * its operation in an "action" parameter. Setup is a chain: init(Activity) creates the loading
 * dialog, and setListView and setBtnSave supply the views the callbacks use, so all of them must
 * run before any request. Successful responses rebuild or update the LabelAdapter over the shared
 * list field. The inner listener turns adapter clicks into confirmation dialogs, edit dialogs,
 * drag moves or a details screen.
 */
package com.soldador.app.model;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.activity.GoodLableDetails;
import com.soldador.app.adapter.LabelAdapter;
import com.soldador.app.bean.GoodTab3Response;
import com.soldador.app.bean.ItemLabel;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.fragment.GoodTab1Fragment;
import com.soldador.app.fragment.GoodTab2Fragment;
import com.soldador.app.fragment.GoodTab3Fragment;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.SwapListView;
import com.soldador.app.view.dialog.AddLabelDialog;
import com.soldador.app.view.dialog.DelDialog;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.watcher.DialogEditerTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LableModel {
    private Activity context;
    private SwapListView listView;
    /**
     * Backing data for the adapter. A successful load replaces this list as a whole and a
     * successful add appends to it, so a reference taken from getList can go stale after a reload.
     */
    private List<ItemLabel> list = new ArrayList<>();

    /**
     * Returns null until setAdapter is called or a load or add succeeds.
     */
    public LabelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Swapped for a new instance after each successful load or add, and used by the click listener
     * to look up items by position.
     */
    private LabelAdapter adapter;
    /**
     * Shared loading indicator. It is created in init and is null before then, so the methods
     * below that call show() without a null check need init to have run.
     */
    private LoadingDialog dialog;
    /**
     * Shown in clickMove when a drag starts, and hidden again only after _EidtLableSort gets code
     * "1".
     */
    private LinearLayout btnSave;

    public LableModel setListView(SwapListView listView) {
        this.listView = listView;
        return this;
    }

    public LableModel setAdapter(LabelAdapter adapter) {
        this.adapter = adapter;
        return this;
    }


    public LableModel setBtnSave(LinearLayout btnSave) {
        this.btnSave = btnSave;
        return this;
    }

    /**
     * Must be the first call. The activity is kept to build dialogs, start screens and send
     * broadcasts.
     */
    public LableModel init(Activity context) {
        this.context = context;
        this.dialog = new LoadingDialog(context);
        dialog.setMessage("");
        return this;
    }


    public List<ItemLabel> getList() {
        return list;
    }


    /**
     * isPageVisble controls only whether the spinner is shown; a successful response binds the
     * adapter either way.
     */
    public void _GetStoreLableList(boolean isPageVisble) {

        if (isPageVisble) {
            dialog.show();
        }
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetStoreLableList");
        map.put("storeId", UserUitls.getStoreId());
        Xutils.getInstance().post("https://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                GoodTab3Response response = new Gson().fromJson(result, GoodTab3Response.class);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Only code "1" replaces the list; any other code leaves the current list and
                // adapter in place.
                if (null != response && "1".equals(response.getCode())) {
                    list = response.getLableList();
                    // A new adapter is built around the newly loaded list instead of refilling the
                    // old one, so the list view always shows the server's current labels.
                    adapter = new LabelAdapter(list);
                    adapter.setListView(listView);
                    adapter.setListener(new onClickListener());
                    listView.setAdapter(adapter);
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
     * lableIdStr is sent exactly as the caller builds it. The server message is toasted for any
     * parsed response, whether the code is "1" or not.
     */
    public void _EidtLableSort(String lableIdStr) {
        if (null != dialog) {
            dialog.show();
        }
        Map<String, String> map = new HashMap<>();
        map.put("action", "EidtLableSort");
        map.put("lableIdStr", lableIdStr);
        Xutils.getInstance().post("https://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                if (null != response) {
                    if ("1".equals(response.getCode())) {
                        // Hiding the button means the order must be changed again by a drag before
                        // it can be saved once more; setBtnSave must have been called.
                        btnSave.setVisibility(View.GONE);

                    }
                    ToastHelper.getInstance()._toast(response.getMessage());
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
     * 添加商品标签
     */
    public void _AddStoreLable(final ItemLabel label, final AddLabelDialog add) {
        // Sends the label's name, store id and orders; the record's id comes back from the server.
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "AddStoreLable");
        map.put("lableName", label.getLableName());
        map.put("storeId", label.getStoreId());
        map.put("orders", label.getOrders());

        Xutils.getInstance().post("https://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                // The add dialog closes whatever the response code, so on failure the user sees
                // only the toast.
                if (null != add && add.isShowing()) {
                    add.dismiss();
                }
                if (null != response) {
                    if ("1".equals(response.getCode())) {
                        // The server id is copied into the label before it joins the list, because
                        // later deletes and renames send getId() to target the record.
                        label.setId(response.getLableId());
                        list.add(label);
                        // Rebuilding the adapter instead of notifying the old one makes the new
                        // row visible through the same path that the initial load uses.
                        adapter = new LabelAdapter(list);
                        adapter.setListView(listView);
                        adapter.setListener(new onClickListener());
                        listView.setAdapter(adapter);
                    }
                    ToastHelper.getInstance()._toast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (null != add && add.isShowing()) {
                    add.dismiss();
                }
            }
        });
    }


    /**
     * Receives row positions from the adapter and maps them to dialogs, drags, screen changes and
     * the requests below.
     */
    private class onClickListener implements LabelAdapter.ClickListener {

        @Override
        public void clickDel(final int position) {
            // This local DelDialog hides the loading-dialog field inside this method.
            final DelDialog dialog = new DelDialog(context);
            View view = dialog.getCustomView();
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up by position when OK is pressed; _DeleteStoreLable then
                    // closes this confirmation dialog when the response or error arrives.
                    _DeleteStoreLable((ItemLabel) adapter.getItem(position), dialog);
                }
            });
            dialog.show();
        }

        @Override
        public void clickEdit(final int position) {
            // Reuses the add-label dialog for renaming by changing its title and filling in the
            // current name.
            final AddLabelDialog dialog = new AddLabelDialog(context);
            View view = dialog.getCustomView();
            ((TextView) view.findViewById(R.id.pageName)).setText("修改商品标签");
            final EditText labelName = (EditText) view.findViewById(R.id.labelName);
            final TextView message = (TextView) view.findViewById(R.id.message);
            final TextView btnOk = (TextView) view.findViewById(R.id.btnOk);
            // The watcher is attached before the prefill below, so the initial text also passes
            // through it.
            labelName.addTextChangedListener(new DialogEditerTextWatcher(btnOk, message));
            labelName.setText(((ItemLabel) adapter.getDataList().get(position)).getLableName());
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
                    // An empty name shows a prompt in the dialog and sends no request.
                    if (!TextUtils.isEmpty(name)) {
                        _EidtLableName(position, name, dialog);
                    } else {
                        message.setText("请输入标签名");
                    }
                }
            });
            dialog.show();
        }

        @Override
        public void clickMove(int position) {
            // Reveals the save button so the new order can be persisted, then hands the row to the
            // list view's drag handling.
            btnSave.setVisibility(View.VISIBLE);
            ToastHelper.getInstance()._toast("上下拖动到您想去的位置");
            listView.moveItem(position);
        }

        @Override
        public void itemClick(int position) {
            Intent intent = new Intent(context, GoodLableDetails.class);
            // GoodLableDetails receives the label's id and name under the extras "lableId" and
            // "lableName".
            intent.putExtra("lableId", ((ItemLabel) adapter.getItem(position)).getId());
            intent.putExtra("lableName", ((ItemLabel) adapter.getItem(position)).getLableName());
            listView.getContext().startActivity(intent);
        }
    }

    /**
     * Deletes one label on the server. On code "1" it removes the label from the adapter and
     * notifies the three tab fragments.
     */
    public void _DeleteStoreLable(final ItemLabel label, final DelDialog delDialog) {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "DeleteStoreLable");
        map.put("lableId", label.getId());
        Xutils.getInstance().post("https://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                if (null != delDialog && delDialog.isShowing()) {
                    delDialog.dismiss();
                }
                if (null != response) {
                    if ("1".equals(response.getCode())) {
                        adapter.remove(label);
                        //刷新数据
                        context.sendBroadcast(new Intent(GoodTab1Fragment.newInstance().getFragmentName()));
                        context.sendBroadcast(new Intent(GoodTab2Fragment.newInstance().getFragmentName()));
                        context.sendBroadcast(new Intent(GoodTab3Fragment.newInstance().getFragmentName()));
                    }
                    ToastHelper.getInstance()._toast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (null != delDialog && delDialog.isShowing()) {
                    delDialog.dismiss();
                }
            }
        });
    }

    /**
     * The parameter dialog hides the field, so LableModel.this.dialog means the loading indicator
     * and the bare name means the edit dialog.
     */
    public void _EidtLableName(final int postion, final String labelName, final AddLabelDialog dialog) {
        this.dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "EidtLableName");
        // The id is read by position when the request is sent, and the success handler writes back
        // to the same position.
        map.put("lableId", ((ItemLabel) adapter.getDataList().get(postion)).getId());
        map.put("lableName", labelName);
        Xutils.getInstance().post("https://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (null != LableModel.this.dialog
                        && LableModel.this.dialog.isShowing()) {
                    LableModel.this.dialog.dismiss();
                }
                MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (null != response) {
                    if ("1".equals(response.getCode())) {
                        ((ItemLabel) adapter.getDataList().get(postion)).setLableName(labelName);
                        adapter.edit(adapter.getDataList().get(postion), postion);
                    }
                    ToastHelper.getInstance()._toast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (null != LableModel.this.dialog
                        && LableModel.this.dialog.isShowing()) {
                    LableModel.this.dialog.dismiss();
                }
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


}
