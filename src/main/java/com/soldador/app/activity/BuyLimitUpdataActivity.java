/*
 * Edits an existing flash-sale entry for one goods item. It loads the current settings for the
 * "goodsId" extra, shows them, and lets the user change dates, sale price and purchase limit, then
 * validates and posts the changes. A single SubmitData instance, response, holds the form state:
 * it is filled from the server reply, written by the date picker and handed to the text watchers
 * on the price and limit fields, and it is what the submit step reads. Its isEditor flag makes
 * both the back button and the hardware back key ask before leaving. A successful save broadcasts
 * "BuyLimitActivity" and closes the screen.
 */
package com.soldador.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.adapter.BaseViewHolder;
import com.soldador.app.bean.GetDiscountInfoResponse;
import com.soldador.app.bean.ItemTime;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.DateUtil;
import com.soldador.app.utils.DialogManager;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;
import com.soldador.app.utils.ZeroEditInputFilter;
import com.soldador.app.view.NoScrollGridView;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.watcher.LimitBuyUpdataWatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyLimitUpdataActivity extends BaseActivity implements View.OnClickListener {
    private GridViewAdapter gridViewAdapter;
    private TextView startDate;
    private TextView endDate;
    private TextView goodName;
    private TextView oldPrice;
    private EditText disPrice;
    private EditText limitNum;
    private NoScrollGridView timeList;

    /**
     * Created once with the activity and never replaced, so the watchers built in initView point
     * at the same object that _GetDiscountInfo fills and _EditDiscount reads.
     */
    private SubmitData response = new SubmitData();
    private TimePickerView pvTime;
    /**
     * Set by onClick just before the shared picker opens, and read in onTimeSelect to decide which
     * date receives the pick.
     */
    private int timeType; //1=开始时间//2=结束时间
    private String goodsId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_limit_updtata);
        goodsId = getIntent().getStringExtra("goodsId");
        initView();
        initTimePicker();
        // The details request runs after initView because its callback writes straight into the
        // views found there.
        _GetDiscountInfo();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.pageName);
        title.setText("修改限时抢购");
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

        timeList = (NoScrollGridView) findViewById(R.id.timeList);
        gridViewAdapter = new GridViewAdapter(this);
        timeList.setAdapter(gridViewAdapter);

        startDate = (TextView) findViewById(R.id.startDate);
        startDate.setOnClickListener(this);

        endDate = (TextView) findViewById(R.id.endDate);
        endDate.setOnClickListener(this);
        endDate.setHint("修改限时抢购结束时间,不填为长期有效");

        goodName = (TextView) findViewById(R.id.goodName);

        oldPrice = (TextView) findViewById(R.id.oldPrice);

        disPrice = (EditText) findViewById(R.id.disPrice);
        disPrice.setFilters(new InputFilter[]{new ZeroEditInputFilter(2)});
        // Each watcher receives the shared response and a key naming its field, "disPrice" or
        // "limitNum".
        disPrice.addTextChangedListener(new LimitBuyUpdataWatcher(response, "disPrice"));

        limitNum = (EditText) findViewById(R.id.limitNum);
        limitNum.addTextChangedListener(new LimitBuyUpdataWatcher(response, "limitNum"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:  //如果有修改那么直接返回提示是否放弃，没有直接返回
                // Within this class only a picked date sets isEditor; while it is false the screen
                // closes without asking.
                if (response.isEditor()) {
                    // Finishing is left to the dialog's right-button callback.
                    DialogManager.showColsedilaog(this, new DialogManager.setRightBtnLinstner() {
                        @Override
                        public void clickRigthBtn() {
                            finish();
                        }
                    });
                } else
                    finish();
                break;
            case R.id.btnSubmit:
                _EditDiscount();
                break;
            case R.id.startDate:  //修改开始时间
                timeType = 1;
                pvTime.show();
                break;
            case R.id.endDate:  //修改结束时间
                timeType = 2;
                pvTime.show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key mirrors the btnBack logic. super.onKeyDown is skipped for it so the default
        // back action does not close the screen behind the dialog, and false is returned; other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (response.isEditor()) {
                DialogManager.showColsedilaog(this, new DialogManager.setRightBtnLinstner() {
                    @Override
                    public void clickRigthBtn() {
                        finish();
                    }
                });
            } else
                finish();
        } else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    /**
     * 选择时间
     */
    private void initTimePicker() {
        // Opens the picker on today: set(year, month, day) changes only those three fields and
        // keeps the current time of day.
        Calendar selectedDate = Calendar.getInstance();
        long mNow = System.currentTimeMillis();
        selectedDate.setTimeInMillis(mNow);
        int mYear = selectedDate.get(Calendar.YEAR);
        int mMonth = selectedDate.get(Calendar.MONTH);
        int mDay = selectedDate.get(Calendar.DAY_OF_MONTH);
        selectedDate.set(mYear, mMonth, mDay);
        //起止日期
        Calendar STARTDATE = Calendar.getInstance();
        STARTDATE.set(2000, 1, 1);
        Calendar ENDDATE = Calendar.getInstance();
        ENDDATE.set(2099, 12, 31);
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Marking the form edited here is what makes leaving ask for confirmation after
                // any date change. The same text goes to the label and to response, which
                // _EditDiscount validates.
                String time = getTime(date);
                response.setEditor(true);
                switch (timeType) {
                    case 1:  //开始时间
                        startDate.setText(time);
                        response.setBeginDate(time);
                        break;
                    case 2:  //结束日期
                        endDate.setText(time);
                        response.setEndDate(time);
                        break;
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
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
     * Formats only the calendar date and drops the time of day, so begin and end are stored as
     * whole days.
     */
    private String getTime(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * Read-only grid of the entry's time sections, each shown by its getStartend text. setTimes
     * replaces the whole list and redraws it.
     */
    private class GridViewAdapter extends BaseAdapter {
        private Context context;
        private List<ItemTime> times;
        private LayoutInflater inflater;

        public GridViewAdapter(Context context) {
            this.context = context;
            times = new ArrayList<>();
            inflater = LayoutInflater.from(context);
        }

        public void setTimes(List<ItemTime> times) {
            this.times = times;
            notifyDataSetChanged();
        }

        /**
         * Joins the section ids, each followed by a comma; for example, ids 3 and 7 give "3,7,".
         */
        public String getTimesStr() {
            StringBuilder sb = new StringBuilder();
            for (ItemTime item : times) {
                sb.append(item.getId() + ",");
            }
            return sb.toString();
        }

        @Override
        public int getCount() {
            return times.size();
        }

        @Override
        public ItemTime getItem(int position) {
            return times.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no view is offered for reuse. Text and colour are then
            // set on every call, so a reused row shows the current item.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.item_buy_limit_time_view, parent, false);
            TextView timeName = (TextView) BaseViewHolder.get(convertView, R.id.timeName);
            ItemTime time = getItem(position);
            timeName.setText(time.getStartend());
            timeName.setTextColor(Color.parseColor("#666666"));
            return convertView;
        }

    }

    /**
     * 获取当前修改的详情
     */
    private void _GetDiscountInfo() {
        // A fresh dialog is created for each call and captured by the callbacks, so the dismissal
        // always targets the dialog this request showed.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetDiscountInfo");
        map.put("goodsId", goodsId);

        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (dialog.isShowing())
                    dialog.dismiss();
                Gson gson = new Gson();
                GetDiscountInfoResponse result = gson.fromJson(json, GetDiscountInfoResponse.class);
                // Views are filled only on code "1". Otherwise response keeps null fields, so a
                // submit stops at the start-time check.
                if (result != null && "1".equals(result.getCode())) {
                    startDate.setText(result.getBeginDate());
                    endDate.setText(result.getEndDate());
                    gridViewAdapter.setTimes(result.getSectionList());
                    oldPrice.setText("￥" + result.getOldPrice());
                    disPrice.setText(result.getDisPrice());
                    // A purchase limit of "-1" is shown as an empty field. _EditDiscount turns an
                    // empty limit back into "-1", so an unlimited entry round-trips unchanged.
                    limitNum.setText("-1".equals(result.getNumber()) ? "" : result.getNumber());
                    goodName.setText(result.getGoodName());


                    // These assignments come after the setText calls above, which fire the
                    // watchers attached in initView. Whatever those watchers wrote into response,
                    // the server values set here are kept, including number "-1" for the blank
                    // limit field.
                    response.setBeginDate(result.getBeginDate());
                    response.setEndDate(result.getEndDate());
                    response.setSectionList(result.getSectionList());
                    response.setOldPrice(result.getOldPrice());
                    response.setDisPrice(result.getDisPrice());
                    response.setNumber(result.getNumber());
                    response.setGoodName(result.getGoodName());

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
     * Form state for one entry: the loaded values, the user's changes, and isEditor. isEditor
     * starts false, and once it is true, leaving the screen asks for confirmation. Values stay as
     * strings, and the prices are parsed only when submitting.
     */
    public class SubmitData {
        private String goodsId;
        private String goodName; //商品名称
        private String beginDate; //开始时间
        private String endDate; //结束时间
        private String disPrice; //限时售价
        private String number; //限购数量
        private String oldPrice; //零售价

        private List<ItemTime> sectionList; //时间段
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

        public List<ItemTime> getSectionList() {
            return sectionList;
        }

        public void setSectionList(List<ItemTime> sectionList) {
            this.sectionList = sectionList;
        }

        public boolean isEditor() {
            return isEditor;
        }

        public void setEditor(boolean editor) {
            isEditor = editor;
        }
    }

    /**
     * 提交表单
     */
    private void _EditDiscount() {
        // Checks run in order and stop at the first failure, each with its own toast. They require
        // a start date, an end date (if any) not rejected by DateUtil.compareDate2, a sale price,
        // a sale price above 0, and a sale price below the retail price.
        if (TextUtils.isEmpty(response.getBeginDate())) {
            ToastHelper.getInstance()._toast("设置限时抢购开始时间");
        } else if (!TextUtils.isEmpty(response.getEndDate()) && DateUtil.compareDate2(response.getBeginDate(), response.getEndDate()) == -1) {
            ToastHelper.getInstance()._toast("请检查结束时间");
        } else if (TextUtils.isEmpty(response.getDisPrice())) {
            ToastHelper.getInstance()._toast("请设置抢购价");
        } else {
            // The price is known to be non-empty here, so the "0" fallback does not apply.
            double disPrice = Double.parseDouble(TextUtils.isEmpty(response.getDisPrice()) ? "0" : response.getDisPrice());
            if (disPrice <= 0) {
                ToastHelper.getInstance()._toast("抢购价不能为0");
            } else {
                double oldPrice = Double.parseDouble(TextUtils.isEmpty(response.getOldPrice()) ? "0" : response.getOldPrice());
                // Equal prices are rejected too. With oldPrice "9.9", a sale price of 9.9 fails
                // and 8 passes. An empty oldPrice counts as 0, so every positive sale price fails.
                if (oldPrice <= disPrice) {
                    ToastHelper.getInstance()._toast("抢购价需小于原价");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "EditDiscount");
                    map.put("goodsId", goodsId);
                    map.put("beginDate", response.getBeginDate());
                    map.put("endDate", response.getEndDate());
                    map.put("disPrice", response.getDisPrice());
                    // A blank limit becomes "-1", the same value the load step shows as blank.
                    map.put("number", TextUtils.isEmpty(response.getNumber()) ? "-1" : response.getNumber());
                    Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String json) {
                            Gson gson = new Gson();
                            MessageResponse result = gson.fromJson(json, MessageResponse.class);
                            if (result != null) {
                                if ("1".equals(result.getCode())) {
                                    // Notifies receivers registered for the "BuyLimitActivity"
                                    // action before closing; this screen sets no activity result.
                                    sendBroadcast(new Intent("BuyLimitActivity"));
                                    finish();
                                }
                                // The server message is toasted on success and failure alike; on
                                // success it appears after finish has been requested.
                                ToastHelper.getInstance()._toast(result.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable ex) {

                        }
                    });
                }
            }
        }
    }
}
