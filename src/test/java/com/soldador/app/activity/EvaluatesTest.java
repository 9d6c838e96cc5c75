package com.soldador.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.soldador.app.AppHost;
import com.soldador.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.text;
import static com.soldador.app.activity.OrderRows.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The store's reviews and the store's reply to one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EvaluatesTest {

    private EvaluatesActivity screen;

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.signIn("takeout");
        screen = AppHost.openSettled(EvaluatesActivity.class);
    }

    @Test
    public void theStoreRepliesToAReviewWithText() throws Exception {
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        View answered = row(list, 2);
        assertEquals(View.GONE, answered.findViewById(R.id.replay).getVisibility());
        assertEquals("商家回复：抱歉，高峰期骑手紧张，我们会改进", text(answered, R.id.replyMark));

        View review = row(list, 0);
        assertEquals("订单编号：T20240518010", text(review, R.id.orderNo));
        assertEquals("评价内容：很好吃，下次还来", text(review, R.id.remark));
        review.findViewById(R.id.replay).performClick();
        assertEquals(View.VISIBLE, review.findViewById(R.id.replayLayout).getVisibility());
        review.findViewById(R.id.btnSend).performClick();
        assertEquals("请输入回复内容后提交", AppHost.toast());

        EditText reply = review.findViewById(R.id.replyMarkContent);
        reply.setText("谢谢/光临:");
        assertEquals("谢谢光临", reply.getText().toString());
        review.findViewById(R.id.btnSend).performClick();
        assertTrue(AppHost.waitFor(() -> "1".equals(ShopServer.text(evaluation(), "replyStatus"))));
        assertEquals("谢谢光临", ShopServer.text(evaluation(), "replyMark"));
        AppHost.settle();
        assertEquals("回复成功", AppHost.toast());
        View replied = row(list, 0);
        assertEquals("商家回复：谢谢光临", text(replied, R.id.replyMark));
        assertEquals(View.GONE, replied.findViewById(R.id.replay).getVisibility());
    }

    private static com.google.gson.JsonObject evaluation() throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("storeEvaluations"), "id", "7001");
    }
}
