/*
 * Lets the user create or edit a freight template: a name, a type, an enabled flag and a list of
 * rows, each with a pvalue and a pay money amount. The inner SubmitData object holds the form
 * state; the text watchers, the checkbox listener, the type dialog and the server fetch are all
 * given it or write into it, and _Submit reads it back. An empty or absent tempId extra means
 * create mode; otherwise _GetShipTemp loads the template first. Every change to the row list goes
 * through setList, which rebuilds all row views from SubmitData.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.GetShipTempResponse;
import com.soldador.app.bean.ItemShipList;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.ScollUtils;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.utils.ZeroEditInputFilter;
import com.soldador.app.view.dialog.FreightSettingDialog;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.watcher.FreightEditorWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreightEditorActivity extends BaseActivity implements View.OnClickListener {

    private LayoutInflater inflater;
    private LinearLayout listView;
    private SubmitData data = new SubmitData();
    private EditText freightName;
    private TextView freightType;
    private TextView btnAdd;
    private String tempId;
    private CheckBox checkbox;
    // ids of already saved entries removed by the user, comma separated
    private StringBuffer dtempStr = new StringBuffer();
    private ScrollView scrollView;
    /**
     * Row views in the same order as shipList; checkItem uses the index of a failing item to find
     * the view to scroll to.
     */
    private List<View> views = new ArrayList<>();

    /**
     * Passed to ScollUtils when scrolling to a failing row.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_editor);
        tempId = getIntent().getStringExtra("tempId");
        initView();
        // In create mode the list must start empty and non-null, because the add button ignores a
        // null list and setList() dereferences it directly. In edit mode the list stays null until _GetShipTemp()
        // returns.
        if (!TextUtils.isEmpty(tempId))
            _GetShipTemp();
        else
            data.setShipList(new ArrayList<ItemShipList>());
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        freightName = (EditText) findViewById(R.id.freightName);
        freightName.addTextChangedListener(new FreightEditorWatcher(data, "freightName"));
        freightType = (TextView) findViewById(R.id.freightType);
        freightType.setOnClickListener(this);
        findViewById(R.id.btnAdd).setOnClickListener(this);
        checkbox = (CheckBox) findViewById(R.id.checkbox);

        // Checked by default to match SubmitData's initial tempStatus of "1"; it is set before the
        // listener is attached, so the listener does not run here.
        checkbox.setChecked(true);

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    data.setTempStatus("1");
                else
                    data.setTempStatus("0");
            }
        });

        listView = (LinearLayout) findViewById(R.id.listView);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnSubmit:
                _Submit();
                break;
            case R.id.btnAdd:
                // In edit mode the list is null until the template has loaded, and stays null if
                // loading fails, so taps on add do nothing until then.
                if (data.getShipList() == null)
                    break;
                data.getShipList().add(new ItemShipList("0","",""));
                setList();
                break;
            case R.id.freightType:
                final FreightSettingDialog dialog = new FreightSettingDialog(this);
                dialog.setType(data.getTempType());
                dialog.initView();
                dialog.setRightBtnClickLinstener(new FreightSettingDialog.RightBtnClickLinstener() {
                    @Override
                    public void click(String type, String typeName) {
                        data.setTempType(type);
                        freightType.setText(typeName);
                        // Rows are rebuilt because each row's label text depends on whether
                        // tempType is "3".
                        setList();
                    }
                });
                dialog.show();
                break;

        }
    }

    private void setList() {
        // All row views and their watchers are discarded and inflated again, so each watcher's
        // index i and each entry in views match the item's current position in shipList; after a
        // removal, watchers built earlier would otherwise keep indices that no longer match their
        // items.
        listView.removeAllViews();
        views.clear();
        for (int i = 0; i < data.getShipList().size(); i++) {
            final ItemShipList item = data.getShipList().get(i);
            View view = inflater.inflate(R.layout.item_editor_freight_view, null);
            EditText pvalue = (EditText) view.findViewById(R.id.Pvalue);
            // The watcher is attached before setText, so it also receives the stored value when
            // the row is filled.
            pvalue.addTextChangedListener(new FreightEditorWatcher(data, "pvalue", i));
            pvalue.setFilters(new InputFilter[]{new ZeroEditInputFilter(2)});
            pvalue.setText(item.getPvalue());
            EditText paymoney = (EditText) view.findViewById(R.id.PayMoney);
            paymoney.addTextChangedListener(new FreightEditorWatcher(data, "paymoney", i));
            paymoney.setFilters(new InputFilter[]{new ZeroEditInputFilter(2)});
            paymoney.setText(item.getPayMoney());
            final TextView info = (TextView) view.findViewById(R.id.info);
            if ("3".equals(data.getTempType()))
                info.setText("公里以内,运费");
            else
                info.setText("元订单以内,运费");

            TextView btnRemove = (TextView) view.findViewById(R.id.btnRemove);
            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only ids that parse above zero are queued in dtempStr for deletion on the
                    // server, and getId must hold a number or parseLong throws; removing saved ids
                    // 12 then 7 leaves "12,7,".
                    if (Long.parseLong(item.getId()) > 0)
                        dtempStr.append(item.getId()+",");
                    // Removes by object rather than by the loop index i captured for this row.
                    data.getShipList().remove(item);
                    setList();
                }
            });
            views.add(view);
            listView.addView(view);
        }
    }

    private boolean checkItem() {
        if (!ListUtils.isEmpty(data.getShipList())) {
            for (int i = 0; i < data.getShipList().size(); i++) {
                ItemShipList item = data.getShipList().get(i);

                // Blank fields count as 0, so a blank pay money passes while a blank pvalue fails;
                // for example pvalue "" with pay money "5" gives pvalue 0, which shows the toast,
                // scrolls to that row and returns false without checking later rows.
                double paymoney = Double.parseDouble(TextUtils.isEmpty(item.getPayMoney()) ? "0" : item.getPayMoney());
                double pvalue = Double.parseDouble(TextUtils.isEmpty(item.getPvalue()) ? "0" : item.getPvalue());

                if (paymoney < 0 || pvalue == 0) {
                    ToastHelper.getInstance()._toast("请完善后再提交");
                    ScollUtils.scollToView(scrollView,views.get(i),handler);
                    return false;
                }
            }
        }
        return true;
    }

    private void _Submit() {
        // Checks run in order and only the first failing one shows a toast; the request is built
        // only when the name, the type, a non-empty row list and every row pass.
        if (TextUtils.isEmpty(data.getTempName()))
            ToastHelper.getInstance()._toast("请输入运费模版名称");
        else if (TextUtils.isEmpty(data.getTempType()))
            ToastHelper.getInstance()._toast("请选择运费模版类型");
        else if (ListUtils.isEmpty(data.getShipList()))
            ToastHelper.getInstance()._toast("请添加运费标准");
        else if (checkItem()) {
            Map<String, String> map = new HashMap<>();

            // Create mode sends storeId and tempType; edit mode sends tempId and the removed ids
            // instead, and leaves out tempType, which is locked once the template has loaded.
            if(TextUtils.isEmpty(tempId)) {
                map.put("action","AddShipTemp");
                map.put("storeId", UserUitls.getStoreId());
                map.put("tempType", data.getTempType());
            }else {
                map.put("action","EditShipTemp");
                map.put("tempId",tempId);
                map.put("dtempStr",dtempStr.toString());
            }

            map.put("tempName", data.getTempName());
            // All rows are sent as one JSON array string.
            map.put("tempStr", new Gson().toJson(data.getShipList()));
            map.put("tempStatus", data.getTempStatus());

            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();

            Xutils
                    .getInstance()
                    .post("https://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            dialog.dismiss();
                            MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                            if (response != null) {
                                // On code "1" the list screen is told to reload through a
                                // broadcast with FreightSettingActivity.TAG as its action, and
                                // this screen closes; the server message is shown whatever the
                                // code.
                                if ("1".equals(response.getCode())) {
                                    sendBroadcast(new Intent(FreightSettingActivity.TAG));
                                    finish();
                                }
                                ToastHelper.getInstance()._toast(response.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable ex) {
                            // On failure only the loading dialog closes, and the form keeps its
                            // state so the user can submit again.
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void _GetShipTemp() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetShipTemp");
        map.put("tempId", tempId);
        Xutils.getInstance()
                .post("https://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        GetShipTempResponse response = new Gson().fromJson(result, GetShipTempResponse.class);
                        dialog.dismiss();
                        // On any other code the form stays blank and shipList stays null.
                        if (response != null && "1".equals(response.getCode())) {
                            freightName.setText(response.getTempName());
                            // Type "2" shows one label and any other type shows the other.
                            freightType.setText("2".equals(response.getTempType()) ? "按订单金额":"按派送距离");
                            freightType.setEnabled(false);
                            // setChecked here runs the checkbox listener, which writes "1" or "0";
                            // the setTempStatus call after it then replaces that with the server's
                            // raw value.
                            checkbox.setChecked("1".equals(response.getTempStatus()));
                            checkbox.setEnabled(false);
                            data.setTempStatus(response.getTempStatus());
                            data.setTempType(response.getTempType());
                            // Replacing the null list lets the add button and submit work with the
                            // loaded rows.
                            data.setShipList(response.getTempList());
                            data.setTempName(response.getTempName());
                            setList();
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Form state shared by every listener on this screen and read by _Submit; new templates start
     * with type "3" and status "1", and shipList starts null until onCreate or _GetShipTemp sets
     * it.
     */
    public class SubmitData {
        private String storeId;
        private String tempName;
        private String tempType = "3";
        private List<ItemShipList> shipList;
        private String tempStatus = "1";

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getTempName() {
            return tempName;
        }

        public void setTempName(String tempName) {
            this.tempName = tempName;
        }

        public String getTempType() {
            return tempType;
        }

        public void setTempType(String tempType) {
            this.tempType = tempType;
        }

        public List<ItemShipList> getShipList() {
            return shipList;
        }

        public void setShipList(List<ItemShipList> shipList) {
            this.shipList = shipList;
        }

        public String getTempStatus() {
            return tempStatus;
        }

        public void setTempStatus(String tempStatus) {
            this.tempStatus = tempStatus;
        }
    }
}
