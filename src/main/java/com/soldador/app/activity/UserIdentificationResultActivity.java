/*
 * Shows the store's real-name verification status, fetched from the server when the screen opens.
 * _GetRealInfo posts a GetRealInfo request with the store id and parses the reply into
 * UserIdentificationResultResponse. It then fills in the status text and icon, the name, the ID
 * number and an optional remark. Only a failed status shows the resubmit button, which opens
 * UserIdentificationActivity and closes this screen.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.UserIdentificationResultResponse;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class UserIdentificationResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Made visible only when the status is "1" (failed). No other code path changes its
     * visibility.
     */
    private Button btnSubmit;
    private TextView isReal, realRemark, trueName, idCardNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userif_result);
        initView();
        _GetRealInfo();
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        isReal = (TextView) findViewById(R.id.isReal);
        realRemark = (TextView) findViewById(R.id.realRemark);
        trueName = (TextView) findViewById(R.id.trueName);
        idCardNo = (TextView) findViewById(R.id.idCardNo);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSubmit:
                // Finishing after the start removes this screen from the back stack, so leaving
                // the form does not return here.
                startActivity(new Intent(this, UserIdentificationActivity.class));
                finish();
                break;
        }
    }


    /**
     * 获取用户认证结果
     */
    private void _GetRealInfo() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetRealInfo");
        map.put("storeId", UserUitls.getStoreId());
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Dismissed before parsing, so the dialog closes even if the reply cannot be used.
                dialog.dismiss();
                UserIdentificationResultResponse response = new Gson().fromJson(result, UserIdentificationResultResponse.class);
                if (response != null) {
                    // A code other than "1", or an unparseable reply, leaves every view exactly as
                    // the layout defines it.
                    if ("1".equals(response.getCode())) {
                        // These defaults, empty text and the in-progress icon, stay in place when
                        // isReal is empty or is not "1", "2" or "3".
                        String resultMessage = "";
                        int drawable = R.drawable.renzhengzhong;

                        if (!TextUtils.isEmpty(response.getIsReal())) {
                            switch (response.getIsReal()) {
                                case "1":
                                    resultMessage = "认证失败";
                                    drawable = R.drawable.renzhengshibai;
                                    btnSubmit.setVisibility(View.VISIBLE);
                                    break;
                                case "2":
                                    resultMessage = "认证成功";
                                    drawable = R.drawable.renzheng;
                                    break;
                                case "3":
                                    resultMessage = "认证中";
                                    drawable = R.drawable.renzhengzhong;
                                    break;
                            }
                        }

                        isReal.setText(resultMessage);
                        isReal.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(UserIdentificationResultActivity.this, drawable), null, null, null);
                        trueName.setText(response.getTrueName());
                        idCardNo.setText(response.getIdCardNo());
                        // The remark row is shown only when the server sends a non-empty remark;
                        // otherwise it keeps its layout visibility.
                        if (!TextUtils.isEmpty(response.getRealRemark())) {
                            realRemark.setVisibility(View.VISIBLE);
                            realRemark.setText(response.getRealRemark());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                dialog.dismiss();
            }
        });
    }

}
