/*
 * Lets the user pick a start date and an optional end date with one shared wheel date picker, then
 * opens TimeBillActivity with both. Each pick is stored twice: as dotted display text in the
 * TextViews and as compact yyyyMMdd strings passed as str_startDate and str_endDate. The timeType
 * field, set just before the picker is shown, decides which pair of values a selection updates.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.soldador.app.R;
import com.soldador.app.utils.DateUtil;
import com.soldador.app.utils.ToastHelper;

import java.util.Calendar;
import java.util.Date;

public class TimeSelectBillActivity extends BaseActivity implements View.OnClickListener {

    private TextView startDate;
    private TextView endDate;
    /**
     * Set by the date field clicks before pvTime is shown. Its initial value 0 matches no case in
     * onTimeSelect, so a selection would change nothing.
     */
    private int timeType;//1开始，2结束
    private TimePickerView pvTime;
    /**
     * Compact dates for the server. They stay empty until a date is picked, so an unpicked end
     * date is passed on as an empty string.
     */
    private String str_startDate="";
    private String str_endDate="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_select_bill);
        initView();
        initTimePicker();
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        startDate = (TextView) findViewById(R.id.startDate);
        startDate.setOnClickListener(this);
        endDate = (TextView) findViewById(R.id.endDate);
        endDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // The displayed dotted dates are sent as "startdate" and "enddate";
                // TimeBillActivity shows them in its header and treats an empty end date as up to
                // now.
                String startdate = startDate.getText().toString();
                String enddate = endDate.getText().toString();
                // Only the start date is required; an empty end date is allowed through.
                if (TextUtils.isEmpty(startdate)) {
                    ToastHelper.getInstance()._toast("请选择开始日期");
                    return;
                }
                Intent data = new Intent(this, TimeBillActivity.class);
                data.putExtra("startdate", startdate);
                data.putExtra("enddate", enddate);
                data.putExtra("str_startDate", str_startDate);
                data.putExtra("str_endDate", str_endDate);
                startActivity(data);
                break;
            case R.id.btnBack:
                finish();
                break;
            case R.id.startDate:
                // timeType must be set before show(), because the single picker's callback reads
                // it to decide which field receives the date.
                timeType=1;
                pvTime.show();
                break;
            case R.id.endDate:
                timeType=2;
                pvTime.show();
                break;
        }
    }

    private void initTimePicker() {
        // The picker opens on today's date, taken from the current system time.
        Calendar selectedDate = Calendar.getInstance();
        //系统当前时间
        long time = System.currentTimeMillis();
        selectedDate.setTimeInMillis(time);
        //系统年
        int year = selectedDate.get(Calendar.YEAR);
        //系统月
        int month = selectedDate.get(Calendar.MONTH);
        //系统日
        int daty = selectedDate.get(Calendar.DAY_OF_MONTH);
        //将该日期设置为当前系统时间
        selectedDate.set(year, month, daty);

        //该控件的时间范围
        Calendar STARTDATE = Calendar.getInstance();
        // These two calendars are passed to setRangDate as the lower and upper limits of the
        // picker.
        STARTDATE.set(2000, 1, 1);

        Calendar ENDDATE = Calendar.getInstance();
        ENDDATE.set(2099, 12, 31);

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The dotted pattern is for display; the same date is formatted again as yyyyMMdd
                // for the request parameters.
                String time = DateUtil.getTime(date, "yyyy.MM.dd");
                // Each case updates both the visible TextView and its compact string, so the two
                // forms of a date always come from the same pick.
                switch (timeType) {
                    case 1:
                        startDate.setText(time);
                        str_startDate = DateUtil.getTime(date, "yyyyMMdd");
                        break;
                    case 2:
                        endDate.setText(time);
                        str_endDate = DateUtil.getTime(date, "yyyyMMdd");
                        break;
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelColor(ContextCompat.getColor(this, R.color.app_red))
                .setSubmitColor(ContextCompat.getColor(this, R.color.app_red))
                .isDialog(false)
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setDividerColor(Color.BLACK)
                .setContentSize(20)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDate(selectedDate)
                .setRangDate(STARTDATE, ENDDATE)
                .build();
    }


}
