package com.soldador.app.adapter;

import android.content.Context;

import com.soldador.app.bean.Good;

import java.util.List;

/**
 * Goods of one takeout order, shown in the order row's nested list: name, count and money, in the
 * rows of a bill's goods.
 */
public class OutTabGoodsAdapter extends BillBaseAdapter {

    public OutTabGoodsAdapter(List<Good> goods, Context context) {
        super(context, goods);
    }
}
