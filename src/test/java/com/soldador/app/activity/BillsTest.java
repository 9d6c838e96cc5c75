package com.soldador.app.activity;

import android.app.Activity;
import android.content.Intent;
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

import static com.soldador.app.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Finance: the store's totals, its bills by day, by month and over a time range (all in 2024), and a bill's details. */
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

    /** Picks a day (or, with day 0, a month) on the date picker that is showing, as the user does. */
    private static void pick(int year, int month, int day) throws Exception {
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

    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /** The list's row (below its headers) that shows the text. */
    private static View row(ListView list, String shown) {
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
        AppHost.waitFor(() -> "￥0.00".equals(text(day, R.id.allPayMoney))); // today has none
        final ListView list = day.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, day.findViewById(R.id.tvMessage).getVisibility());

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
        AppHost.waitFor(() -> "￥0.00".equals(text(month, R.id.allPayMoney))); // this month has none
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

    /** A day's bills, opened with the day as MonthBillAdapter passes it; waits for the rows. */
    private static DateBillActivity openDay(String day) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DateBillActivity.class);
        final DateBillActivity screen = AppHost.open(DateBillActivity.class, intent.putExtra("curTime", day));
        final ListView list = screen.findViewById(R.id.listView);
        AppHost.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        AppHost.settle();
        return screen;
    }

    private static Activity openDetails(Activity day, String buyer) throws Exception {
        row((ListView) day.findViewById(R.id.listView), "用户名：" + buyer).findViewById(R.id.btnDetails).performClick();
        final Activity details = AppHost.nextScreen();
        AppHost.waitFor(() -> text(details, R.id.userName).equals("用户名：" + buyer));
        AppHost.settle();
        return details;
    }

    @Test
    public void takeawayBillDetailsShowItsGoodsAndDeductions() throws Exception {
        Activity details = openDetails(openDay("2024.05.20"), "张三");
        assertTrue(details instanceof BillDetailsOutMallActivity);
        assertTrue(AppHost.texts(details).containsAll(Arrays.asList("订单编号：T20240520001",
                "结算时间：2024-05-20 11:42:10", "收货人：张三", "电话：13900000001", "地址：幸福路12号3单元501",
                "宫保鸡丁饭", "X1", "￥18.00", "可乐", "X2", "￥6.00")));
        assertEquals("￥28.00", text(details, R.id.orderMoney));
        assertEquals("-￥2.00", text(details, R.id.cutMoney));
        assertEquals("￥26.00", text(details, R.id.payMoney));
        assertEquals("-￥1.3", text(details, R.id.serviceMoney));
        assertEquals("-￥3.0", text(details, R.id.shipFee));
        assertEquals("￥21.70", text(details, R.id.telmentMoney));
        assertEquals(View.VISIBLE, details.findViewById(R.id.shipFeeLayout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.tipPriceLayout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.loadingView).getVisibility());
    }

    @Test
    public void eachKindOfBillOpensItsOwnDetails() throws Exception {
        DateBillActivity day = openDay("2024.05.20");
        day.findViewById(R.id.tab2).performClick();
        AppHost.waitFor(() -> AppHost.texts(day).contains("用户名：王五"));
        Activity storePay = openDetails(day, "王五");
        assertTrue(storePay instanceof PaytoStoreDetailsActivity);
        assertEquals("-￥0.45", text(storePay, R.id.serviceMoney));
        assertEquals("￥44.55", text(storePay, R.id.subPrice));

        Activity booked = openDetails(openDay("2024.05.19"), "赵六");
        assertTrue(booked instanceof BillDetailsActivity);
        assertEquals("预约时间：2024-05-19 19:00", text(booked, R.id.booking));
        assertTrue(AppHost.texts(booked).containsAll(Arrays.asList("酸菜鱼", "X2", "￥76.00", "￥83.60")));
        assertEquals(View.GONE, booked.findViewById(R.id.loadingView).getVisibility());

        AppHost.signIn("mall");
        DateBillActivity mallDay = openDay("2024.05.20");
        assertEquals("非外卖1单", text(mallDay, R.id.tab1));
        Activity mall = openDetails(mallDay, "钱一");
        assertTrue(mall instanceof BillDetailsActivity);
        assertEquals(View.GONE, mall.findViewById(R.id.booking).getVisibility());
        assertEquals("￥170.05", text(mall, R.id.subPrice));

        // a bill the screen is not for: the server refuses and the screen says so
        Intent intent = new Intent().putExtra("orderId", "8001");
        final PaytoStoreDetailsActivity wrong = AppHost.open(PaytoStoreDetailsActivity.class, intent);
        AppHost.waitFor(() -> text(wrong, R.id.tvMessage).equals("数据加载失败"));
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.loadingView).getVisibility());
        assertEquals(View.GONE, wrong.findViewById(R.id.scrollView).getVisibility());
    }
}
