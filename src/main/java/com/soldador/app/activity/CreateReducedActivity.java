/*
 * Edits a full-reduction offer: a date range plus a list of rows, each pairing a threshold amount
 * with a reduction amount, then posts it to the server. The dates and any existing rows arrive
 * through the launching intent, and the rows are kept in `itemfullCutLists` and redrawn as views
 * by `setSpeList`. Each row view stays at the same index in `views` as its item in the list.
 * `checkItem` uses that match to scroll to the first bad row, and it gates both adding a row and
 * submitting. Removed rows that already have server ids are collected in `dfullStr` and sent with
 * the new list. Every change sets `isEditor`, so leaving asks for confirmation.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.adapter.BaseViewHolder;
import com.soldador.app.bean.ItemfullCutList;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.DateUtil;
import com.soldador.app.utils.DialogManager;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.ScollUtils;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.utils.ZeroEditInputFilter;
import com.soldador.app.watcher.ReducedEditorWatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 创建满减活动
 */
public class CreateReducedActivity extends BaseActivity implements View.OnClickListener {

    // 时间
    private TimePickerView pvTime;
    private TextView startDate, endDate;
    private int timeType;// 1:开始时间选择 2：结束时间选择
    //list数据
    private List<ItemfullCutList> itemfullCutLists = new ArrayList<ItemfullCutList>();
    private LayoutInflater inflater;// 一个用来实例化布局的对象
    private LinearLayout listView;// 内容区域
    private ScrollView scrollView;
    /**
     * Comma-terminated ids of removed saved rows, e.g. removing rows with ids 3 and 7 gives
     * "3,7,"; new rows with id "0" are never added.
     */
    private StringBuffer dfullStr = new StringBuffer();
    /**
     * Set by every date pick, row edit, add or remove, and read by both exit paths to decide
     * whether to confirm before closing.
     */
    private boolean isEditor = false;// 填写的信息是否有改变
    /**
     * Kept in the same order as `itemfullCutLists`, so index i in `checkItem` finds the view of
     * row i for scrolling.
     */
    private List<View> views = new ArrayList<View>();
    private Handler handler = new Handler();
    /**
     * Only seed the date TextViews from the intent; submission reads the TextViews, so later picks
     * are what get sent.
     */
    private String startdate, enddate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_reduced);
        // `initView` must run first because the intent dates are written into the TextViews it
        // looks up.
        initView();
        initTimePicker();
        startdate = getIntent().getStringExtra("startDate");
        startDate.setText(startdate);
        enddate = getIntent().getStringExtra("endDate");
        endDate.setText(enddate);
        // A missing or empty extra is replaced with a fresh list, so the code below can add to and
        // iterate over it without a null check.
        itemfullCutLists = (List<ItemfullCutList>) getIntent().getSerializableExtra("itemfullCutLists");
        if (ListUtils.isEmpty(itemfullCutLists)) {
            itemfullCutLists = new ArrayList<ItemfullCutList>();
        }
        setSpeList();
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnAdd).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        startDate = (TextView) findViewById(R.id.startDate);
        startDate.setOnClickListener(this);
        endDate = (TextView) findViewById(R.id.endDate);
        endDate.setOnClickListener(this);
        listView = (LinearLayout) findViewById(R.id.listView);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key shares the back button's rule: confirm only when something changed, and
            // super is skipped for this key.
            if (isEditor) {
                DialogManager.showColsedilaog(this, new DialogManager.setRightBtnLinstner() {
                    @Override
                    public void clickRigthBtn() {
                        // 关闭
                        CreateReducedActivity.this.finish();
                    }
                });
            } else {
                CreateReducedActivity.this.finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:// 返回
                if (isEditor) {
                    DialogManager.showColsedilaog(this, new DialogManager.setRightBtnLinstner() {
                        @Override
                        public void clickRigthBtn() {
                            // 关闭
                            CreateReducedActivity.this.finish();
                        }
                    });
                } else {
                    CreateReducedActivity.this.finish();
                }
                break;
            case R.id.btnSubmit:// 提交
                _AddFullCut();
                break;
            case R.id.startDate:// 开始时间
                timeType = 1;
                pvTime.show();
                break;
            case R.id.endDate:// 结束时间
                timeType = 2;
                pvTime.show();
                break;
            case R.id.btnAdd:// 添加减免项
                if (checkItem()) {
                    // A new row is only added when all existing rows pass `checkItem`, so at most
                    // one unfinished row exists at a time; its id "0" marks it as not yet saved.
                    itemfullCutLists.add(new ItemfullCutList("0", "", ""));
                    isEditor = true;
                    setSpeList();
                }
                break;
        }
    }


    /**
     * One picker serves both date fields; `timeType`, set by the click that opened it, decides
     * which TextView receives the selection.
     */
    private void initTimePicker() {
        //系统时间
        Calendar selectedDate = Calendar.getInstance();
        long time = System.currentTimeMillis();
        selectedDate.setTimeInMillis(time);

        //系统时间的年月日
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        int daty = selectedDate.get(Calendar.DATE);
        //重新设置下时间
        selectedDate.set(year, month, daty);
        //STARTDATE需要更早的时间
        Calendar STARTDATE = Calendar.getInstance();
        STARTDATE.set(2000, 1, 1);
        //ENDDATE需要更晚的时间
        Calendar ENDDATE = Calendar.getInstance();
        ENDDATE.set(2099, 12, 31);
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = getTime(date);
                // Unlike the coupon screen, the picked date only lands in the TextView, which
                // `_AddFullCut` reads back directly.
                isEditor = true;
                switch (timeType) {
                    case 1:
                        startDate.setText(time);
                        break;
                    case 2:
                        endDate.setText(time);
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

    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 把itemfullCutLists的数据显示在view中
     */
    private void setSpeList() {
        // Rows are fully rebuilt on every change, clearing `views` as well, so the index match
        // with `itemfullCutLists` is restored each time.
        listView.removeAllViews();
        views.clear();
        for (final ItemfullCutList item : itemfullCutLists) {
            View view = inflater.inflate(R.layout.item_editor_reduced_view, null);
            final EditText limitMoney = BaseViewHolder.get(view, R.id.limitMoney);
            final EditText cutMoney = BaseViewHolder.get(view, R.id.cutMoney);
            TextView btnRemove = BaseViewHolder.get(view, R.id.btnRemove);
            // Text is filled before the watchers are attached, so loading existing values does not
            // mark the form as edited.
            limitMoney.setText(item.getLimitMoney());
            limitMoney.setFilters(new InputFilter[]{new ZeroEditInputFilter(2)});
            cutMoney.setText(item.getCutMoney());
            cutMoney.setFilters(new InputFilter[]{new ZeroEditInputFilter(2)});
            limitMoney.addTextChangedListener(new ReducedEditorWatcher(item, "limitMoney", new ReducedEditorWatcher.OnChangeListener() {
                @Override
                public void change() {
                    isEditor = true;
                }
            }));
            cutMoney.addTextChangedListener(new ReducedEditorWatcher(item, "cutMoney", new ReducedEditorWatcher.OnChangeListener() {
                @Override
                public void change() {
                    isEditor = true;
                }
            }));
            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with an id above 0 were loaded from the server and are recorded for
                    // deletion; new rows with id "0" are just dropped. A non-numeric id would make
                    // `Long.parseLong` throw here.
                    if (Long.parseLong(item.getId()) > 0) {
                        dfullStr.append(item.getId() + ",");
                    }
                    isEditor = true;
                    // The item is removed by reference and the whole list redrawn, so the
                    // remaining rows keep matching indices in `views`.
                    itemfullCutLists.remove(item);
                    setSpeList();
                }
            });
            listView.addView(view);
            views.add(view);
        }
    }


    /**
     * 创建满减活动
     */
    private void _AddFullCut() {
        // Dates come from the TextViews, so intent-supplied dates count as chosen even if the
        // picker was never opened.
        String startdate = startDate.getText().toString();
        String enddate = endDate.getText().toString();
        if (TextUtils.isEmpty(startdate)) {
            ToastHelper.getInstance()._toast("请选择开始时间");
        } else if (!TextUtils.isEmpty(enddate) && DateUtil.compareDate2(startdate, enddate) == -1) {
            ToastHelper.getInstance()._toast("请检查结束时间");
        } else if (ListUtils.isEmpty(itemfullCutLists)) {
            ToastHelper.getInstance()._toast("请添加减免项");
        } else if (checkItem()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "AddFullCut");
            map.put("storeId", UserUitls.getStoreId());
            map.put("startDate", startdate);
            map.put("endDate", enddate);
            // Every row, new or loaded, is sent as a JSON array of the list items, alongside the
            // ids of removed rows.
            map.put("fullStr", new Gson().toJson(itemfullCutLists));
            map.put("dfullStr", dfullStr.toString());
            //使用xutils请求网络数据
            Xutils.getInstance().post("https://shop.example/webApi/Handler/loginApi.ashx", map,
                    new Xutils.XCallBack() {

                        @Override
                        public void onResponse(String result) {
                            MessageResponse response = new Gson().fromJson(
                                    result, MessageResponse.class);
                            if (response != null) {
                                if ("1".equals(response.getCode())) {
                                    // On success the broadcast goes out before finishing so the
                                    // listening screen can refresh; the server message is toasted
                                    // either way.
                                    sendBroadcast(new Intent("ReducedSettingActivity"));
                                    CreateReducedActivity.this.finish();
                                }
                                ToastHelper.getInstance()._toast(response.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable ex) {
                        }
                    });
        }
    }

    /**
     * 检查正确性
     */
    private boolean checkItem() {
        // An empty list counts as valid here, which lets the first row be added; `_AddFullCut`
        // rejects an empty list separately.
        if (!ListUtils.isEmpty(itemfullCutLists)) {
            for (int i = 0; i < itemfullCutLists.size(); i++) {
                ItemfullCutList item = itemfullCutLists.get(i);
                double limitMoney = Double.parseDouble(TextUtils.isEmpty(item.getLimitMoney()) ? "0" : item.getLimitMoney());
                double cutMoney = Double.parseDouble(TextUtils.isEmpty(item.getCutMoney()) ? "0" : item.getCutMoney());
                // Blank values parse as 0, so a row with either field empty fails here, e.g. limit
                // "" and cut "5".
                if (limitMoney == 0 || cutMoney == 0) {
                    ToastHelper.getInstance()._toast("请检查第" + (i + 1) + "项，请输入大于0的满足金额");
                    ScollUtils.scollToView(scrollView, views.get(i), handler);
                    return false;
                } else if (limitMoney <= cutMoney) {
                    ToastHelper.getInstance()._toast("请检查第" + (i + 1) + "项的满减金额");
                    ScollUtils.scollToView(scrollView, views.get(i), handler);
                    return false;
                }
            }
        }
        return true;
    }
}
