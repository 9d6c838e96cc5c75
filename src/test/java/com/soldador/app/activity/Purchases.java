package com.soldador.app.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;

import shopserver.ShopServer;

/** Helpers the gift purchase tests share: the screens' lists, and the store's cart and orders on the server. */
final class Purchases {

    private Purchases() {
    }

    /** The list's row at position, once laid out. */
    static View row(final RecyclerView list, final int position) throws Exception {
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row at position of the screen's list (R.id.recycler), once laid out. */
    static View row(Activity activity, int position) throws Exception {
        return row((RecyclerView) activity.findViewById(R.id.recycler), position);
    }

    /** Clicks the text view under root that shows text. */
    static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The server's purchase order. */
    static JsonObject order(String osn) throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("plateOrders"), "osn", osn);
    }

    /** The seeded unpaid order as if just submitted (the test changes its pay time); its osn. */
    static String orderInItsPayTime() throws Exception {
        order("PO0001").addProperty("payDeadline", System.currentTimeMillis() / 1000 + 1800);
        return "PO0001";
    }

    /** The take-out store's cart line of the product, or null. */
    static JsonObject cartLine(int pid) throws Exception {
        for (JsonElement e : AppHost.server().data().getAsJsonArray("plateCart")) {
            if ("101".equals(ShopServer.text(e.getAsJsonObject(), "storeId")) && e.getAsJsonObject().get("pid").getAsInt() == pid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
