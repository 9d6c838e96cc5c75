/*
 * Shows the store's freight templates in a list and opens the editor to add one. The list is
 * fetched from the server on create with the loading dialog shown, and fetched again without it
 * whenever a broadcast with TAG as its action arrives, which the editor sends after a successful
 * save. The receiver is registered in onCreate and unregistered in onDestroy, so these reloads
 * only happen between the two.
 */
package com.soldador.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.adapter.FreightSettingAdapter;
import com.soldador.app.bean.FreightSettingResponse;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class FreightSettingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Used as the broadcast action that links a save in the editor to a reload here.
     */
    public static final String TAG = "FreightSettingActivity";
    private ListView listView;

    private FreightSettingAdapter adapter;

    /**
     * One dialog is shared by all loads; quiet reloads never show it, so the callbacks dismiss it
     * only when it is showing.
     */
    private LoadingDialog dialog;

    private RefreshReceiver refreshReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_freight_setting);

        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter(TAG);
        registerReceiver(refreshReceiver,filter);

        dialog = new LoadingDialog(this);

        initView();

        _GetTempList(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new FreightSettingAdapter(this);
        listView.setAdapter(adapter);
        findViewById(R.id.btnAdd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnAdd:
                // An empty tempId puts the editor in create mode.
                startActivity(new Intent(this, FreightEditorActivity.class).putExtra("tempId", ""));
                break;
        }
    }

    private void _GetTempList(boolean showDialog) {
        if(showDialog)
            dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetTempList");
        map.put("storeId", UserUitls.getStoreId());
        Xutils.getInstance().post("https://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if(dialog.isShowing())
                    dialog.dismiss();
                FreightSettingResponse response = new Gson().fromJson(result, FreightSettingResponse.class);
                // The adapter keeps its current items unless the code is "1".
                if (response != null && "1".equals(response.getCode())) {
                    adapter.setFreights(response.getTempList());
                }
            }

            @Override
            public void onError(Throwable ex) {
                if(dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
           // Reloads without the loading dialog.
           _GetTempList(false);
        }
    }
}
