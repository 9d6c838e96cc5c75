package com.soldador.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.AccountBaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Account records (withdrawals) page by page. Each row is titled with the name of the page that
 * lists it, and shows the record's time, amount and status.
 */
public class AccountBaseAdpter extends BaseAdapter {

    private LayoutInflater inflater;
    private String pageName;
    private List<AccountBaseResponse.DataListBean> dataList = new ArrayList<>();

    public AccountBaseAdpter(Context context, String pageName) {
        inflater = LayoutInflater.from(context);
        this.pageName = pageName;
    }

    /**
     * Shows the first page. Keeps the given list itself; loasMore later appends into it, so it
     * must be mutable.
     */
    public void setList(List<AccountBaseResponse.DataListBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page.
     */
    public void loasMore(List<AccountBaseResponse.DataListBean> dataList) {
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public AccountBaseResponse.DataListBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_account_base, parent, false);
        }
        TextView recordName = BaseViewHolder.get(convertView, R.id.recordName);
        TextView addTime = BaseViewHolder.get(convertView, R.id.addTime);
        TextView money = BaseViewHolder.get(convertView, R.id.money);
        TextView status = BaseViewHolder.get(convertView, R.id.status);

        AccountBaseResponse.DataListBean item = getItem(position);
        recordName.setText(pageName);
        addTime.setText(item.getAddTime());
        money.setText("￥" + item.getMoney());
        status.setText(item.getStatus());
        return convertView;
    }
}
