/*
 * Builds a new time-limited discount: the user picks start and end dates, adds goods chosen in
 * AgioSelectGoodsActivity, types a discount price and an optional limit per good, and submits
 * everything in one AddLimit post. goodsList holds the data; setList rebuilds the row views from
 * it, and each row's AgioEditorWatcher writes edits back into its ItemAddLimitGood, so checkItem
 * and _AddLimit read only the list. isEditor records changes and makes leaving ask for
 * confirmation. On success a "GoodAgioActivity" broadcast is sent and the screen closes.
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
import com.soldador.app.bean.ItemAddLimitGood;
import com.soldador.app.bean.ItemLimitGoods;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.DateUtil;
import com.soldador.app.utils.DialogManager;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.utils.ZeroEditInputFilter;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.watcher.AgioEditorWatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 限时折扣
 */
public class GoodAgioEditorActivity extends BaseActivity implements View.OnClickListener {
    private TextView startDate;
    private TextView endDate;
    private LinearLayout listView;
    /**
     * Goods in display order; index i here matches views.get(i) and the row number i + 1 shown in
     * validation toasts.
     */
    private List<ItemAddLimitGood> goodsList = new ArrayList<>();
    private LayoutInflater inflater;
    private TimePickerView pvTime;
    /**
     * 1 when the picker was opened from the start date, 2 from the end date; onTimeSelect uses it
     * to choose which field receives the picked day.
     */
    private int timeType;
    private ScrollView scrollView;
    /**
     * Row views kept parallel to goodsList, used only to find a row's vertical offset when
     * scrolling to an invalid item.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Main-thread handler used to defer scrolling to a later main-loop message.
     */
    private Handler handler = new Handler();
    /**
     * Set by a date pick, a goods addition or a removal; when true, leaving goes through a
     * confirmation dialog instead of finishing at once.
     */
    private boolean isEditor = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agio_editor);
        initView();
        initTimePicker();
        // Called once with the empty list so the container starts cleared; later calls rebuild it
        // after each add or remove.
        setList();
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        startDate = (TextView) findViewById(R.id.startDate);
        startDate.setOnClickListener(this);
        endDate = (TextView) findViewById(R.id.endDate);
        endDate.setOnClickListener(this);
        listView = (LinearLayout) findViewById(R.id.listView);
        findViewById(R.id.btnAdd).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // With changes pending, the screen finishes only after the user presses the
                // dialog's right button.
                if (isEditor) {
                    DialogManager.showColsedilaog(this, new DialogManager.setRightBtnLinstner() {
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
                // checkItem validates the prices first; _AddLimit then checks the dates and that
                // the list is not empty.
                if (checkItem()) {
                    _AddLimit();
                }
                break;
            case R.id.startDate:
                timeType = 1;
                pvTime.show();
                break;
            case R.id.endDate:
                timeType = 2;
                pvTime.show();
                break;
            case R.id.btnAdd:
                // Ids of goods already listed are joined with a trailing comma, e.g. ids 5 and 9
                // give "5,9,", and passed to the selection screen as "selectedId".
                StringBuffer buffer = new StringBuffer();
                for (ItemAddLimitGood goods : goodsList) {
                    buffer.append(goods.getGoodsId() + ",");
                }
                Intent data = new Intent(this, AgioSelectGoodsActivity.class);
                data.putExtra("selectedId", buffer.toString());
                // Request code 0 is the one onActivityResult matches to read the chosen goods.
                startActivityForResult(data, 0);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEditor) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // A cancelled or empty result leaves the list and isEditor untouched.
                if (resultCode == RESULT_OK && data != null) {
                    isEditor = true;
                    // Each selected good becomes a new row with its id, store price and name;
                    // discount price and limit start as empty strings to be filled in the row
                    // editors. Goods are appended, so picking again keeps earlier rows.
                    List<ItemLimitGoods> selectList = (List<ItemLimitGoods>) data.getSerializableExtra("selectList");
                    for (ItemLimitGoods good : selectList) {
                        goodsList.add(new ItemAddLimitGood(good.getId()
                                , good.getStorePrice()
                                , ""
                                , ""
                                , good.getName()));
                    }
                    setList();
                }
                break;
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
        // Resets the calendar to today's date so the picker opens on the current day.
        selectedDate.set(year, month, daty);
        Calendar STARTDATE = Calendar.getInstance();
        STARTDATE.set(2000, 1, 1);
        Calendar ENDDATE = Calendar.getInstance();
        ENDDATE.set(2099, 12, 31);
        // One picker serves both date fields; the listener formats the chosen day, marks the
        // screen edited and routes the text by timeType.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = getTime(date);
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
     * Produces a zero-padded year-month-day string; this is the form later passed to
     * DateUtil.compareDate2 and sent to the server.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Rebuilds every row from goodsList instead of patching views, so views and goodsList stay in
     * the same order. Each row gets fresh watchers bound to its own item; the text is set before
     * the watchers are attached, so the initial fill is not reported to them.
     */
    private void setList() {
        listView.removeAllViews();
        views.clear();
        for (final ItemAddLimitGood item : goodsList) {
            final View view = inflater.inflate(R.layout.item_editor_agio_view, null);
            final TextView btnRemove = BaseViewHolder.get(view, R.id.btnRemove);
            final TextView goodName = BaseViewHolder.get(view, R.id.goodName);
            final EditText cutPrice = BaseViewHolder.get(view, R.id.cutPrice);
            final EditText limitNum = BaseViewHolder.get(view, R.id.limitNum);
            final TextView oldPrice = BaseViewHolder.get(view, R.id.oldPrice);
            goodName.setText(item.getGoodName());
            cutPrice.setText(item.getDisPrice());
            oldPrice.setText("￥" + item.getOldPrice());
            cutPrice.setFilters(new InputFilter[]{new ZeroEditInputFilter(2)});
            limitNum.setText(item.getNumber());
            cutPrice.addTextChangedListener(new AgioEditorWatcher(item, "cutPrice"));
            limitNum.addTextChangedListener(new AgioEditorWatcher(item, "limitNum"));
            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal goes through the list and a full rebuild, which also renumbers the
                    // rows that validation messages refer to.
                    goodsList.remove(item);
                    isEditor = true;
                    views.remove(view);
                    setList();
                }
            });
            views.add(view);
            listView.addView(view);
        }
    }

    /**
     * Walks the goods in order and stops at the first bad price: an empty or zero discount, or one
     * not below the original price. Empty strings count as 0, so a row without an original price
     * fails whenever a discount is given. E.g. original 50 with discount 50 fails the second test,
     * while 49.9 passes. The toast names the 1-based row and the view scrolls to it. An empty list
     * passes here and is rejected later in _AddLimit.
     */
    private boolean checkItem() {
        if (!ListUtils.isEmpty(goodsList)) {
            for (int i = 0; i < goodsList.size(); i++) {
                ItemAddLimitGood item = goodsList.get(i);
                double cutMoney = Double.parseDouble(TextUtils.isEmpty(item.getDisPrice()) ? "0" : item.getDisPrice());
                double goodPrice = Double.parseDouble(TextUtils.isEmpty(item.getOldPrice()) ? "0" : item.getOldPrice());
                if (cutMoney == 0) {
                    ToastHelper.getInstance()._toast("请检查第" + (i + 1) + "项折扣价");
                    smoothScrollTo(i);
                    return false;
                } else if (goodPrice <= cutMoney) {
                    ToastHelper.getInstance()._toast("请检查第" + (i + 1) + "项折扣价需小于原价");
                    smoothScrollTo(i);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * position is always a valid index in views because it comes from the same loop over goodsList
     * that setList mirrored; the post delays reading the row's top until a later main-loop
     * message.
     */
    private void smoothScrollTo(final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, views.get(position).getTop());
            }
        });
    }

    /**
     * 提交数据
     */
    private void _AddLimit() {
        // Rows without a limit get "-1" written into their item before serialising, so an empty
        // limit is sent as -1; the whole list goes out as one JSON array in goodstr. The items
        // stay changed even when the checks below stop the post.
        String beginDate = startDate.getText().toString();
        String endtime = endDate.getText().toString();
        String goodstr = "";
        if (!ListUtils.isEmpty(goodsList)) {
            for (ItemAddLimitGood good : goodsList) {
                if (TextUtils.isEmpty(good.getNumber())) {
                    good.setNumber("-1");
                }
            }
            Gson gson = new Gson();
            goodstr = gson.toJson(goodsList);
        }
        // Checks run in order: a start date is required, the end date is optional but compareDate2
        // must not return -1 for the pair, and at least one good must be present.
        if (TextUtils.isEmpty(beginDate)) {
            ToastHelper.getInstance()._toast("请设置开始时间");
        } else if (!TextUtils.isEmpty(endtime) && DateUtil.compareDate2(beginDate, endtime) == -1) {
            ToastHelper.getInstance()._toast("请检查结束时间");
        } else if (TextUtils.isEmpty(goodstr)) {
            ToastHelper.getInstance()._toast("请添加商品");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("action", "AddLimit");
            map.put("storeId", UserUitls.getStoreId());
            map.put("beginDate", beginDate);
            map.put("endDate", endtime);
            map.put("goodstr", goodstr);
            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();
            // The same endpoint serves several operations, chosen by the "action" field.
            Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    // The dialog is dismissed after parsing; the server's message is toasted
                    // whatever the code, and only code "1" sends the broadcast and closes the
                    // screen.
                    MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (response != null) {
                        if ("1".equals(response.getCode())) {
                            sendBroadcast(new Intent("GoodAgioActivity"));
                            finish();
                        }
                        ToastHelper.getInstance()._toast(response.getMessage());
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    // On failure only the dialog closes; the screen stays open with its data, so
                    // submitting again resends it.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
