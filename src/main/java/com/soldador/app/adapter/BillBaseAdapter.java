package com.soldador.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.Good;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods of one bill on the bill details pages: name, count and money per row.
 */
public class BillBaseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Good> goods = new ArrayList<>();

    public BillBaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given list, kept itself, from the start.
     */
    protected BillBaseAdapter(Context context, List<Good> goods) {
        this(context);
        this.goods = goods;
    }

    /**
     * Keeps the given list itself and redraws.
     */
    public void setGoods(List<Good> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Good getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_goods_row, parent, false);
        }
        TextView goodName = BaseViewHolder.get(convertView, R.id.goodName);
        TextView goodsNum = BaseViewHolder.get(convertView, R.id.goodsNum);
        TextView goodMoney = BaseViewHolder.get(convertView, R.id.goodMoney);

        Good good = getItem(position);
        goodName.setText(good.getGoodsName());
        goodsNum.setText("X" + good.getGoodsNum());
        goodMoney.setText("￥" + good.getGoodMoney());
        return convertView;
    }
}
