/*
 * Collects a new store coupon (date range, coupon amount, minimum order amount and how many can be
 * claimed) and posts it to the server. The dates come from one shared date picker, routed to the
 * start or end field by `timeType`. The amount and count fields write into the shared `coupon`
 * through their watchers. `_AddStoreCoupon` checks those values in a fixed order and stops at the
 * first failure with a toast. It then sends the form and, on success, closes the screen and
 * broadcasts to one of two list fragments chosen by the response status. The back button and back
 * key both ask for confirmation only when `coupon.isEditor()` reports unsaved changes.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.Coupon;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.fragment.DisountTab1Fragment;
import com.soldador.app.fragment.DisountTab2Fragment;
import com.soldador.app.utils.DateUtil;
import com.soldador.app.utils.DialogManager;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.utils.ZeroEditInputFilter;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.watcher.CouponEditorWatcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 创建优惠券
 */
public class CreateDiscountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Single source of form state for submission: the picker stores the dates here, the watchers
     * and the checkbox store the money and count, and its editor flag decides whether leaving
     * needs confirmation.
     */
    private Coupon coupon;
    // 时间
    private TimePickerView pvTime;
    private TextView startDate, endDate;
    /**
     * Set by the date-field clicks right before the shared picker opens, so the picker callback
     * knows which field to fill; any other value makes the selection update neither date.
     */
    private int timeType;// 1:开始时间选择 2：结束时间选择
    // 优惠券金额
    private EditText useMoney;
    // 订单最低金额
    private EditText limitMoney;
    // 优惠券总数
    private EditText coupNum;
    /**
     * When checked, the count field is locked and the coupon count is a fixed sentinel instead of
     * user input.
     */
    private CheckBox nolimit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_discount);
        // Must exist before `initView`, because each watcher and the checkbox listener keep a
        // reference to this exact instance; replacing it later would detach them from the form.
        coupon = new Coupon();
        initTimePicker();
        initView();
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        startDate = (TextView) findViewById(R.id.startDate);
        startDate.setOnClickListener(this);
        endDate = (TextView) findViewById(R.id.endDate);
        endDate.setOnClickListener(this);
        useMoney = (EditText) findViewById(R.id.useMoney);
        // The coupon's money and count values are not set anywhere else in this class, so
        // submission relies on these watchers copying the typed text into `coupon` under the given
        // key.
        useMoney.addTextChangedListener(new CouponEditorWatcher(coupon,
                "useMoney"));
        // Each money field gets its own filter built with 2, applied to both amount inputs alike.
        useMoney.setFilters(new InputFilter[]{new ZeroEditInputFilter(2)});
        limitMoney = (EditText) findViewById(R.id.limitMoney);
        limitMoney.addTextChangedListener(new CouponEditorWatcher(coupon,
                "limitMoney"));
        limitMoney.setFilters(new InputFilter[]{new ZeroEditInputFilter(2)});
        coupNum = (EditText) findViewById(R.id.coupNum);
        nolimit = (CheckBox) findViewById(R.id.nolimit);
        coupNum.addTextChangedListener(new CouponEditorWatcher(coupon, "coupNum"));
        nolimit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The field is cleared before "-1" is stored, so any text-change handling of the
                // cleared field runs first and the sentinel is the value left in `coupon`; "-1"
                // then passes the empty-count check in `_AddStoreCoupon` and the positive-count
                // check is skipped because the box is checked.
                if (isChecked) {
                    coupNum.setText("");
                    coupNum.setHint("取消不限，可编辑");
                    coupNum.setInputType(InputType.TYPE_NULL);
                    coupon.setCoupNum("-1");
                    coupon.setEditor(true);
                } else {
                    // Unchecking clears the stored count, so submission is refused with the
                    // empty-count toast until a new number is typed.
                    coupon.setCoupNum("");
                    coupNum.setHint("可被领取的总券数");
                    coupNum.setInputType(InputType.TYPE_CLASS_TEXT);
                    coupon.setEditor(true);
                }
            }
        });

        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:// 返回
                // Leaving with edits asks for confirmation first, and only the dialog's right
                // button finishes the activity.
                if (coupon.isEditor()) {
                    DialogManager.showColsedilaog(this, new DialogManager.setRightBtnLinstner() {

                        @Override
                        public void clickRigthBtn() {
                            // 关闭
                            CreateDiscountActivity.this.finish();
                        }

                    });
                } else {
                    CreateDiscountActivity.this.finish();
                }
                break;

            case R.id.btnSubmit:// 新建优惠券
                _AddStoreCoupon();
                break;
            case R.id.startDate:// 开始时间
                timeType = 1;
                pvTime.show();
                break;
            case R.id.endDate:// 结束时间
                timeType = 2;
                pvTime.show();

                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back-button logic, so both exits share the same
        // confirm-or-finish rule.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (coupon.isEditor()) {
                DialogManager.showColsedilaog(this, new DialogManager.setRightBtnLinstner() {
                    @Override
                    public void clickRigthBtn() {
                        // 关闭
                        CreateDiscountActivity.this.finish();
                    }
                });
            } else {
                CreateDiscountActivity.this.finish();
            }
            // Super is not called for the back key, so only the branch above decides whether the
            // screen closes.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds the one picker shared by both date fields, preselected to today's year, month and day
     * and bounded by the two range calendars.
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
                // Any confirmed selection marks the coupon as edited, even when it repeats the
                // value already shown.
                String time = getTime(date);
                coupon.setEditor(true);
                switch (timeType) {
                    case 1:
                        startDate.setText(time);
                        // The same yyyy-MM-dd string is shown and stored, so the validation
                        // compares exactly what the user sees.
                        coupon.setStartDate(time);
                        break;
                    case 2:
                        endDate.setText(time);
                        coupon.setEndDate(time);
                        break;

                    default:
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
        // Only the date part is kept, for example a pick on 5 March 2024 becomes "2024-03-05", the
        // form that both the text fields and the request use.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 创建优惠券
     */
    private void _AddStoreCoupon() {
        // The end-date comparison runs before the empty-start check, and the checks below are
        // ordered, so only the first failing rule produces a toast.
        if (DateUtil.compareDate2(coupon.getStartDate(), coupon.getEndDate()) == -1) {
            ToastHelper.getInstance()._toast("请检查结束时间");
        } else if (TextUtils.isEmpty(coupon.getStartDate())) {
            ToastHelper.getInstance()._toast("请设置优惠券开始时间");
        } else {
            // Blank amounts parse as 0 instead of throwing; an untouched amount field therefore
            // fails the greater-than-zero check below.
            double useMoney = Double.parseDouble(TextUtils.isEmpty(coupon.getUseMoney()) ? "0" : coupon.getUseMoney());
            double limitMoney = Double.parseDouble(TextUtils.isEmpty(coupon.getLimitMoney()) ? "0" : coupon.getLimitMoney());
            if (useMoney <= 0) {
                ToastHelper.getInstance()._toast("请设置大于0的优惠券金额");
            } else if (limitMoney <= 0) {
                ToastHelper.getInstance()._toast("使用优惠券的最低订单金额需大于0");
            } else if (limitMoney <= useMoney) {
                ToastHelper.getInstance()._toast("优惠券金额不得大于使用优惠券的最低订单金额");
            } else if (TextUtils.isEmpty(coupon.getCoupNum())) {
                ToastHelper.getInstance()._toast("请设置可被领取的总券数");
            } else {
                try {
                    // Parsing sits in a try so a non-numeric count gives a toast instead of a
                    // crash; with the no-limit box checked the "-1" sentinel skips this test
                    // entirely.
                    if (!nolimit.isChecked()) {
                        double coupNum = Double.parseDouble(coupon.getCoupNum());
                        if (coupNum <= 0) {
                            ToastHelper.getInstance()._toast("请设置大于0的可被领取的总券数");
                            return;
                        }
                    }
                } catch (Exception e) {
                    ToastHelper.getInstance()._toast("请检查可被领取的总券数");
                    return;
                }
                // The raw stored strings are sent, not the parsed doubles, so the server receives
                // the amounts exactly as typed.
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "AddStoreCoupon");
                map.put("storeId", UserUitls.getStoreId());
                map.put("startDate", coupon.getStartDate());
                map.put("endDate", coupon.getEndDate());
                map.put("useMoney", coupon.getUseMoney());
                map.put("limitMoney", coupon.getLimitMoney());
                map.put("coupNum", coupon.getCoupNum());
                //弹出窗口
                final LoadingDialog dialog = new LoadingDialog(this);
                dialog.show();
                //使用xutils请求网络数据
                Xutils.getInstance().post("https://shop.example/webApi/Handler/loginApi.ashx", map,
                        new Xutils.XCallBack() {

                            @Override
                            public void onResponse(String result) {
                                MessageResponse response = new Gson().fromJson(
                                        result, MessageResponse.class);
                                dialog.dismiss();
                                if (response != null) {
                                    // Code "1" marks success; the activity finishes and then
                                    // broadcasts with the action named by the fragment matching
                                    // the returned status, 0 or 1, while other statuses send
                                    // nothing.
                                    if ("1".equals(response.getCode())) {
                                        CreateDiscountActivity.this.finish();
                                        switch (response.getStatus()) {
                                            case 0:
                                                sendBroadcast(new Intent(DisountTab1Fragment.newInstance()
                                                        .getFragmentName()));
                                                break;
                                            case 1:
                                                sendBroadcast(new Intent(DisountTab2Fragment.newInstance()
                                                        .getFragmentName()));
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    // The server message is toasted for success and failure alike;
                                    // a null parse result shows nothing.
                                    ToastHelper.getInstance()._toast(response.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable ex) {
                                // Failures only close the loading dialog, leaving the form and its
                                // values in place for another attempt.
                                dialog.dismiss();
                            }
                        });
            }
        }
    }

}
