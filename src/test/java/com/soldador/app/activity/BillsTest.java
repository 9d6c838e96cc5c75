package com.soldador.app.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.soldador.app.AppHost;
import com.soldador.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Finance: the store's totals, and its bills by day, by month and over a time range (all in 2024). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen, so the lists' rows below their headers are laid out
public class BillsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        AppHost.signIn("takeout");
    }

    /** PersonalActivity → 财务对账, as the user opens it; waits for the totals. */
    private static BalanceOfAccountActivity openFinance() throws Exception {
        PersonalActivity personal = AppHost.open(PersonalActivity.class);
        GridView grid = personal.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        final BalanceOfAccountActivity finance = (BalanceOfAccountActivity) AppHost.nextScreen();
        AppHost.waitFor(() -> text(finance, R.id.allPayMoney).startsWith("￥"));
        return finance;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a day (or, with day 0, a month) on the date picker that is showing, as the user does. */
    static void pick(int year, int month, int day) throws Exception {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> views = new ArrayList<>();
        collect(root, views);
        List<NumberPicker> wheels = new ArrayList<>();
        View confirm = null;
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            } else if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                confirm = v;
            }
        }
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        if (day > 0) {
            wheels.get(2).setValue(day);
        }
        confirm.performClick();
        AppHost.settle();
    }

    static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /** The list's row (below its headers) that shows the text. */
    static View row(ListView list, String shown) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<View> views = new ArrayList<>();
            collect(list.getChildAt(i), views);
            for (View v : views) {
                if (v instanceof TextView && shown.contentEquals(((TextView) v).getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row shows " + shown);
    }

    @Test
    public void financeOverviewShowsTheStoresTotals() throws Exception {
        BalanceOfAccountActivity finance = openFinance();
        assertEquals("￥377.00", text(finance, R.id.allPayMoney));
        assertEquals("8", text(finance, R.id.allOrderCount));
        assertEquals("-￥29.25", text(finance, R.id.allDeductMoney));
        assertEquals("￥347.75", text(finance, R.id.inComeMoney));
    }

    @Test
    public void dayBillsShowTheChosenDaysOrdersAndStorePayments() throws Exception {
        openFinance().findViewById(R.id.btnDateBill).performClick();
        final DateBillActivity day = (DateBillActivity) AppHost.nextScreen();
        AppHost.settle();
        final ListView list = day.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, day.findViewById(R.id.tvMessage).getVisibility()); // today has none

        day.findViewById(R.id.curMonth).performClick();
        pick(2024, 5, 20);
        AppHost.waitFor(() -> "￥91.00".equals(text(day, R.id.allPayMoney)));
        assertEquals("2024.05.20", text(day, R.id.curMonth));
        assertEquals("3", text(day, R.id.allOrderCount));
        assertEquals("-￥10.75", text(day, R.id.allDeductMoney));
        assertEquals("￥80.25", text(day, R.id.inComeMoney));
        assertEquals("外卖2单", text(day, R.id.tab1));
        assertEquals("到店付1单", text(day, R.id.tab2));
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertTrue(AppHost.texts(day).containsAll(Arrays.asList("用户名：李四", "用户名：张三")));

        day.findViewById(R.id.tab2).performClick();
        AppHost.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
        AppHost.settle();
        assertTrue(AppHost.texts(day).contains("用户名：王五"));
        assertTrue(AppHost.texts(day).contains("订单收入：￥44.55"));
    }

    @Test
    public void monthBillsSumTheChosenMonthByDayAndOpenADay() throws Exception {
        openFinance().findViewById(R.id.btnMonthBill).performClick();
        final MonthBillActivity month = (MonthBillActivity) AppHost.nextScreen();
        AppHost.settle();
        month.findViewById(R.id.curMonth).performClick();
        pick(2024, 5, 0);
        AppHost.waitFor(() -> "￥252.00".equals(text(month, R.id.allPayMoney)));
        assertEquals("2024.05", text(month, R.id.curMonth));
        assertEquals("6", text(month, R.id.allOrderCount));
        assertEquals("-￥23.60", text(month, R.id.allDeductMoney));
        assertEquals("￥228.40", text(month, R.id.inComeMoney));
        ListView list = month.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertTrue(AppHost.texts(month).containsAll(Arrays.asList(
                "2024.05.20", "收入：￥80.25", "2024.05.19", "收入：￥118.45", "2024.05.02", "收入：￥29.70")));

        row(list, "2024.05.19").performClick();
        final DateBillActivity day = (DateBillActivity) AppHost.nextScreen();
        AppHost.waitFor(() -> "￥131.00".equals(text(day, R.id.allPayMoney)));
        assertEquals("2024.05.19", text(day, R.id.curMonth));
        assertEquals("外卖2单", text(day, R.id.tab1));
        assertEquals("到店付0单", text(day, R.id.tab2));
    }

    @Test
    public void timeRangeBillsSumTheChosenDaysOrFromTheStartOn() throws Exception {
        openFinance().findViewById(R.id.btnTimeBill).performClick();
        TimeSelectBillActivity select = (TimeSelectBillActivity) AppHost.nextScreen();
        select.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择开始日期", AppHost.toast());
        assertEquals(null, AppHost.nextStarted());

        select.findViewById(R.id.startDate).performClick();
        pick(2024, 4, 20);
        select.findViewById(R.id.endDate).performClick();
        pick(2024, 5, 19);
        select.findViewById(R.id.btnSubmit).performClick();
        final TimeBillActivity range = (TimeBillActivity) AppHost.nextScreen();
        AppHost.waitFor(() -> "￥196.00".equals(text(range, R.id.allPayMoney)));
        assertEquals("2024.04.20 —— 2024.05.19", text(range, R.id.timeInfo));
        assertEquals("4", text(range, R.id.allOrderCount));
        assertEquals("-￥17.60", text(range, R.id.allDeductMoney));
        assertEquals("￥178.40", text(range, R.id.inComeMoney));
        assertTrue(AppHost.texts(range).containsAll(Arrays.asList(
                "2024.05.19", "收入：￥118.45", "2024.05.02", "收入：￥29.70", "2024.04.28", "收入：￥30.25")));

        // no end date: from the start day on
        select = AppHost.open(TimeSelectBillActivity.class);
        select.findViewById(R.id.startDate).performClick();
        pick(2024, 5, 2);
        select.findViewById(R.id.btnSubmit).performClick();
        final TimeBillActivity open = (TimeBillActivity) AppHost.nextScreen();
        AppHost.waitFor(() -> text(open, R.id.allOrderCount).equals("6"));
        assertEquals("2024.05.02 —— 至今", text(open, R.id.timeInfo));
        assertEquals("￥228.40", text(open, R.id.inComeMoney));
    }
}
