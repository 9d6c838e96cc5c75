package com.soldador.app.activity;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.fragment.EventTab1Fragment;
import com.soldador.app.fragment.EventTab2Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.soldador.app.AppHost.fragment;
import static com.soldador.app.AppHost.row;
import static com.soldador.app.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Events: from the promotions' sign-up button, the events to join and the sign-ups by state. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @Test
    public void signUpShowsTheEventsAndTheSignUpsOfEachState() throws Exception {
        SalesActivity sales = AppHost.openSettled(SalesActivity.class);
        sales.findViewById(R.id.btnSignUp).performClick();
        Activity events = AppHost.nextScreen();
        assertTrue(events instanceof EventActivity);
        AppHost.settle();

        ListView toJoin = (ListView) fragment(events, EventTab1Fragment.class).getView().findViewById(R.id.listView);
        assertEquals(10, toJoin.getAdapter().getCount());
        assertEquals("五一大聚惠", text(row(toJoin, 0), R.id.eventName));
        assertEquals("评分 8 分以上", text(row(toJoin, 3), R.id.scoreLimit));

        ((TabLayout) events.findViewById(R.id.tabs)).getTabAt(1).select();
        AppHost.settle();
        Fragment records = fragment(events, EventTab2Fragment.class);
        ListView signUps = (ListView) records.getView().findViewById(R.id.listView);
        // under review: the second was turned down and says why
        assertEquals("认证中", text(row(signUps, 0), R.id.message));
        assertEquals(View.GONE, row(signUps, 0).findViewById(R.id.reasonMessage).getVisibility());
        assertEquals("已驳回", text(row(signUps, 1), R.id.message));
        assertEquals(View.VISIBLE, row(signUps, 1).findViewById(R.id.reasonMessage).getVisibility());

        records.getView().findViewById(R.id.status1).performClick();
        assertEquals("未开始", text(row(signUps, 0), R.id.button));
        assertEquals("进行中", text(row(signUps, 1), R.id.button));

        records.getView().findViewById(R.id.status3).performClick();
        assertEquals("已结束", text(row(signUps, 0), R.id.button));
        assertEquals("成交量：2", text(row(signUps, 2), R.id.row2));
    }
}
