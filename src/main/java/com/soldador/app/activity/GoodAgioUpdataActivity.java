/*
 * Edits one existing time-limited discount identified by the "limitId" extra. _GetLimitInfo loads
 * it once on create and fills both the views and a SubmitData instance; afterwards date picks and
 * GoodAgioUpdataWatcher keep that instance in step with the screen. _EditLimit validates and posts
 * only what SubmitData holds, never reading the views. Its edited flag decides whether leaving
 * needs confirmation, and a successful save sends a "GoodAgioActivity" broadcast and closes the
 * screen.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.GetLimitInfoResponse;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.DateUtil;
import com.soldador.app.utils.DialogManager;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;
import com.soldador.app.utils.ZeroEditInputFilter;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.watcher.GoodAgioUpdataWatcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 限时折扣编辑
 */
public class GoodAgioUpdataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Id of the discount being edited, read from the launching intent and sent with both the load
     * and the save requests.
     */
    private String limitId;
    private TextView startDate;
    private TextView endDate;
    private TextView goodName;
    private TextView oldPrice;
    private EditText limitNum;
    private EditText disPrice;
    private TimePickerView pvTime;
    /**
     * 1 routes the picked day to the start date, 2 to the end date.
     */
    private int timeType;
    /**
     * Shared by both text watchers and the date picker; it is the only state _EditLimit submits.
     */
    private SubmitData response = new SubmitData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agio_updtata);
        limitId = getIntent().getStringExtra("limitId");
        initView();
        initTimePicker();
        _GetLimitInfo();
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        startDate = (TextView) findViewById(R.id.startDate);
        startDate.setOnClickListener(this);
        endDate = (TextView) findViewById(R.id.endDate);
        endDate.setOnClickListener(this);
        goodName = (TextView) findViewById(R.id.goodName);
        oldPrice = (TextView) findViewById(R.id.oldPrice);
        disPrice = (EditText) findViewById(R.id.disPrice);
        // The watchers are attached here, before _GetLimitInfo fills the fields, so the loaded
        // text also passes through them.
        disPrice.setFilters(new InputFilter[]{new ZeroEditInputFilter(2)});
        disPrice.addTextChangedListener(new GoodAgioUpdataWatcher(response, "disPrice"));
        limitNum = (EditText) findViewById(R.id.limitNum);
        limitNum.addTextChangedListener(new GoodAgioUpdataWatcher(response, "limitNum"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // Confirmation is asked only once SubmitData has been marked edited.
                if (response.isEditor()) {
                    DialogManager.showColsedilaog(GoodAgioUpdataActivity.this, new DialogManager.setRightBtnLinstner() {
                        @Override
                        public void clickRigthBtn() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.btnSubmit:
                // There is no separate check step; _EditLimit does all validation before posting.
                _EditLimit();
                break;
            case R.id.startDate:
                timeType = 1;
                pvTime.show();
                break;
            case R.id.endDate:
                timeType = 2;
                pvTime.show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (response.isEditor()) {
                DialogManager.showColsedilaog(this, new DialogManager.setRightBtnLinstner() {
                    @Override
                    public void clickRigthBtn() {
                        finish();
                    }
                });
            } else {
                finish();
            }
            // super.onKeyDown is skipped for the back key, so the default back handling does not
            // run and closing is decided only by the branch above.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        //当前时间
        Calendar selectedDate = Calendar.getInstance();
        long time = System.currentTimeMillis();
        selectedDate.setTimeInMillis(time);
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        int daty = selectedDate.get(Calendar.DATE);
        // Trimmed to today's date as the picker's starting value.
        selectedDate.set(year, month, daty);
        Calendar STARTDATE = Calendar.getInstance();
        STARTDATE.set(2000, 1, 1);
        Calendar ENDDATE = Calendar.getInstance();
        ENDDATE.set(2099, 12, 31);
        // Each pick writes both the text view and SubmitData and marks the screen edited, so the
        // value saved is the one shown.
        pvTime = new TimePickerView.Builder(GoodAgioUpdataActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = getTime(date);
                switch (timeType) {
                    case 1:
                        startDate.setText(time);
                        response.setBeginDate(time);
                        response.setEditor(true);
                        break;
                    case 2:
                        endDate.setText(time);
                        response.setEndDate(time);
                        response.setEditor(true);
                        break;
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelColor(ContextCompat.getColor(this, R.color.app_red))
                .setSubmitColor(ContextCompat.getColor(this, R.color.app_red))
                .isDialog(false)
                .setOutSideCancelable(true)
                .setDividerColor(Color.BLACK)
                .setContentSize(20)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDate(selectedDate)
                .setRangDate(STARTDATE, ENDDATE)
                .build();

    }

    /**
     * The day is stored in SubmitData in this year-month-day form and later compared with
     * DateUtil.compareDate2.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Mutable holder of the values to submit plus the edited flag. Fields stay null until
     * _GetLimitInfo succeeds, so a save before loading stops at the start-date check.
     */
    public class SubmitData {
        private String goodsId;
        private String goodName;
        private String beginDate;
        private String endDate;
        private String disPrice;
        private String oldPrice;
        private String number;
        /**
         * Set true by the date picker; while it stays false, back and the back key finish without
         * asking.
         */
        private boolean isEditor = false;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getDisPrice() {
            return disPrice;
        }

        public void setDisPrice(String disPrice) {
            this.disPrice = disPrice;
        }

        public String getOldPrice() {
            return oldPrice;
        }

        public void setOldPrice(String oldPrice) {
            this.oldPrice = oldPrice;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public boolean isEditor() {
            return isEditor;
        }

        public void setEditor(boolean editor) {
            isEditor = editor;
        }
    }

    /**
     * 获取限时折扣详情
     */
    private void _GetLimitInfo() {
        // The loading dialog covers the fetch and is dismissed on both success and error.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetLimitInfo");
        map.put("limitId", limitId);
        Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A missing response or a code other than "1" leaves the views and SubmitData
                // unfilled.
                GetLimitInfoResponse discountInfoResponse = new Gson().fromJson(result, GetLimitInfoResponse.class);
                if (discountInfoResponse != null && "1".equals(discountInfoResponse.getCode())) {
                    startDate.setText(discountInfoResponse.getBeginDate());
                    endDate.setText(discountInfoResponse.getEndDate());
                    oldPrice.setText("￥" + discountInfoResponse.getOldPrice());
                    disPrice.setText(discountInfoResponse.getDisPrice());
                    // A stored limit of "-1" is shown as an empty field, the reverse of the save
                    // path, which sends -1 for an empty limit.
                    limitNum.setText("-1".equals(discountInfoResponse.getNumber()) ? "" : discountInfoResponse.getNumber());
                    goodName.setText(discountInfoResponse.getGoodName());
                    // The loaded values are copied into SubmitData so that saving without further
                    // edits resends them unchanged; oldPrice is kept only for the price
                    // comparison.
                    response.setBeginDate(discountInfoResponse.getBeginDate());
                    response.setEndDate(discountInfoResponse.getEndDate());
                    response.setGoodsId(discountInfoResponse.getGoodsId());
                    response.setOldPrice(discountInfoResponse.getOldPrice());
                    response.setDisPrice(discountInfoResponse.getDisPrice());
                    response.setNumber(discountInfoResponse.getNumber());
                    response.setGoodName(discountInfoResponse.getGoodName());
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * 编辑折扣
     */
    private void _EditLimit() {
        // Checks run in order: start date present, end date optional but not making compareDate2
        // return -1, discount present, discount above 0, discount strictly below the original
        // price. E.g. original 30 with discount 30 is rejected, and 29.99 is accepted. A missing
        // original price counts as 0 and rejects any discount.
        if (TextUtils.isEmpty(response.getBeginDate())) {
            ToastHelper.getInstance()._toast("请设置开始时间");
        } else if (!TextUtils.isEmpty(response.getEndDate()) && DateUtil.compareDate2(response.getBeginDate(), response.getEndDate()) == -1) {
            ToastHelper.getInstance()._toast("请检查结束时间");
        } else if (TextUtils.isEmpty(response.getDisPrice())) {
            ToastHelper.getInstance()._toast("请设置折扣价");
        } else {
            double price = Double.parseDouble(TextUtils.isEmpty(response.getDisPrice()) ? "0" : response.getDisPrice());
            if (price <= 0) {
                ToastHelper.getInstance()._toast("折扣价不能为0");
                return;
            } else {
                double oldPrice = Double.parseDouble(TextUtils.isEmpty(response.getOldPrice()) ? "0" : response.getOldPrice());
                if (oldPrice <= price) {
                    ToastHelper.getInstance()._toast("折扣价需小于原价");
                    return;
                }
            }
            Map<String, String> map = new HashMap<>();
            map.put("action", "EditLimit");
            map.put("limitId", limitId);
            map.put("beginDate", response.getBeginDate());
            map.put("endDate", response.getEndDate());
            map.put("disPrice", response.getDisPrice());
            // An empty limit is sent as -1, matching how -1 is shown as empty on load.
            map.put("number", TextUtils.isEmpty(response.getNumber()) ? "-1" : response.getNumber());
            Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    // This local shadows the SubmitData field; only the server's code and message
                    // are used. Code "1" broadcasts and closes, and the message is toasted either
                    // way.
                    MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                    if (response != null) {
                        if ("1".equals(response.getCode())) {
                            sendBroadcast(new Intent("GoodAgioActivity"));
                            finish();
                        }
                        ToastHelper.getInstance()._toast(response.getMessage());
                    }
                }

                // Errors produce no message and leave the screen open.
                @Override
                public void onError(Throwable ex) {

                }
            });
        }
    }

}
