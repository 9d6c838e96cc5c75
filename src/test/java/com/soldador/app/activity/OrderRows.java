package com.soldador.app.activity;

import android.view.View;
import android.widget.ListView;

import com.soldador.app.AppHost;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;

/** Helpers the order lists' tests share: a row as the list shows it, and an order's status on the server. */
final class OrderRows {

    private OrderRows() {
    }

    /** The row that the list shows for the position, scrolled to and laid out. */
    static View row(ListView list, int position) throws Exception {
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() > position && list.getChildCount() > 0));
        if (position > list.getLastVisiblePosition()) {
            list.setSelection(position);
        }
        assertTrue(AppHost.waitFor(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition()));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The take-out order's status on the server. */
    static String status(String id) throws Exception {
        return ShopServer.text(ShopServer.find(AppHost.server().data().getAsJsonArray("orders"), "id", id), "status");
    }
}
