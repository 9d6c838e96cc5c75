/*
 * Lets a store set an order number and an auto-receive flag for each time slot, then saves the
 * whole table. On create it posts GetStoreTime with the store id and hands the returned list to
 * the inner Adapter. Row edits, the select-all box and the one-key dialog all change the
 * ItemTimeList objects held by that adapter. Submitting serializes that same list to JSON as
 * timeStr in a SaveStoreTime request and closes the screen on code "1", so the adapter's list is
 * the one state shared by loading, editing and saving.
 */
package com.soldador.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.adapter.BaseViewHolder;
import com.soldador.app.bean.ItemTimeList;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.bean.TimeListResponse;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.NoScrollListView;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.view.dialog.OrderSettingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：订单设置
 */
public class OrderSettingActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollListView listView;
    private CheckBox ckSelectAll;
    private Adapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_settting);
        initView();
        // Loading starts only after initView, because the callback writes into adapter and
        // ckSelectAll.
        _GetStoreTime();
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        listView = (NoScrollListView) findViewById(R.id.listView);
        adapter = new Adapter();
        listView.setAdapter(adapter);
        ckSelectAll = (CheckBox) findViewById(R.id.ckSelectAll);
        ckSelectAll.setOnClickListener(this);
        findViewById(R.id.onkeySet).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSubmit:
                _SaveStoreTime();
                break;
            case R.id.onkeySet:
                OrderSettingDialog dialog = new OrderSettingDialog(this);
                dialog.setRightBtnClickLinstener(new OrderSettingDialog.RightBtnClickLinstener() {
                    @Override
                    public void click(String str) {
                        // The dialog's string is copied unchanged into every row's order number.
                        adapter.setAllNum(str);
                    }
                });
                dialog.show();
                break;
            case R.id.ckSelectAll:
                // isChecked already holds the new state when the click arrives, and that state is
                // applied to every row.
                adapter.selectAll(ckSelectAll.isChecked());
                break;
        }
    }

    /**
     * 时间列表
     */
    private void _GetStoreTime() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetStoreTime");
        map.put("storeId", UserUitls.getStoreId());
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                dialog.dismiss();
                TimeListResponse response = new Gson().fromJson(result, TimeListResponse.class);
                // Only code "1" fills the list. Because checkSelectAll returns true for an empty
                // list, an empty time list leaves the select-all box checked.
                if (response != null) {
                    if ("1".equals(response.getCode())) {
                        adapter.setLists(response.getTimeList());
                        ckSelectAll.setChecked(adapter.checkSelectAll(response.getTimeList()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                dialog.dismiss();
            }
        });
    }

    private void _SaveStoreTime() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "SaveStoreTime");
        // getLists returns the list the rows edit in place, so the JSON carries every typed order
        // number and toggled flag.
        map.put("timeStr", new Gson().toJson(adapter.getLists()));
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                dialog.dismiss();
                MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                // The server message is toasted whether or not the save succeeded; success also
                // closes the screen.
                if ("1".equals(response.getCode())) {
                    finish();
                }
                ToastHelper.getInstance()._toast(response.getMessage());
            }

            @Override
            public void onError(Throwable ex) {
                dialog.dismiss();
            }
        });
    }

    private class Adapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Starts empty so getCount works before the load returns. setLists replaces it by
         * reference, and later edits change the loaded items directly.
         */
        private List<ItemTimeList> lists = new ArrayList<>();

        public void setLists(List<ItemTimeList> lists) {
            this.lists = lists;
            notifyDataSetChanged();
        }

        public List<ItemTimeList> getLists() {
            return lists;
        }

        public Adapter() {
            inflater = LayoutInflater.from(OrderSettingActivity.this);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public ItemTimeList getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_time_view, parent, false);
            }
            TextView timeSec = BaseViewHolder.get(convertView, R.id.timeSec);
            EditText orderNumber = BaseViewHolder.get(convertView, R.id.orderNumber);
            ImageView ivCheck = BaseViewHolder.get(convertView, R.id.ivCheck);
            // AutoReceive "1" means selected; any other value, null included, shows the unselected
            // image.
            checkItem("1".equals(getItem(position).getAutoReceive()), ivCheck);
            timeSec.setText(getItem(position).getTimeSec());
            // Rows are recycled, so the watcher from a view's previous position is kept as a tag
            // and removed first. Otherwise the setText below, or later typing, would write into
            // the earlier item.
            Object oldWatcher = orderNumber.getTag(R.id.orderNumber);
            if (oldWatcher instanceof TextWatcher) {
                orderNumber.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            // An empty order number displays "0", but the item keeps its empty value until the
            // user edits it, because the new watcher is attached only after setText.
            orderNumber.setText(TextUtils.isEmpty(getItem(position).getOrderNumber()) ? "0" : getItem(position).getOrderNumber());
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // position is captured when the row is bound, which is why the old watcher
                    // must be removed when the view is reused.
                    getItem(position).setOrderNumber(s.toString());
                }
            };
            orderNumber.addTextChangedListener(watcher);
            orderNumber.setTag(R.id.orderNumber, watcher);
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOne(position);
                }
            });
            return convertView;
        }

        public boolean checkItem(boolean isSelect, ImageView ivCheck) {
            if (isSelect) {
                ivCheck.setImageResource(R.drawable.label_xuanzhong_biaoqian);
            } else {
                ivCheck.setImageResource(R.drawable.label_weixuanzhong_biaoqian);
            }
            return isSelect;
        }

        /**
         * 单选
         */
        public void selectOne(int position) {
            // Unchecks select-all when a selected row is about to be cleared, then toggles the row
            // between "1" and "0" and recomputes the box from the whole list. Selecting the last
            // unselected row therefore checks the box again.
            if ("1".equals(getItem(position).getAutoReceive())) {
                ckSelectAll.setChecked(false);
            }
            lists.get(position).setAutoReceive("1".equals(getItem(position).getAutoReceive()) ? "0" : "1");
            ckSelectAll.setChecked(checkSelectAll(lists));
            notifyDataSetChanged();
        }

        /**
         * 全选、取消全选
         */
        public void selectAll(boolean isSelect) {
            for (ItemTimeList item : lists) {
                item.setAutoReceive(isSelect ? "1" : "0");
            }
            notifyDataSetChanged();
        }

        /**
         * 检测是否全部选中
         */
        private boolean checkSelectAll(List<ItemTimeList> lists) {
            // Returns false at the first item whose flag is not "1"; an empty list returns true.
            for (ItemTimeList item : lists) {
                if (!"1".equals(item.getAutoReceive())) {
                    return false;
                }
            }
            return true;
        }

        /**
         * 一键设置
         */
        public void setAllNum(String str) {
            // Example: "5" over three slots sets each to "5". On the redraw each row removes its
            // old watcher before setText, so the change is not written back through stale
            // positions.
            for (ItemTimeList item : lists) {
                item.setOrderNumber(str);
            }
            notifyDataSetChanged();
        }
    }
}
