package com.soldador.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.activity.BaseFragment;
import com.soldador.app.bean.Tab1Info;
import com.soldador.app.utils.Constants;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

/**
 * 非外卖订单: how many new (not take-out) orders wait.
 */
public class NotTakeOutFragment extends BaseFragment {
    private static final String TAG = "NotTakeOutFragment";

    private TextView tvCount;

    public static NotTakeOutFragment newInstance() {
        NotTakeOutFragment fragment = new NotTakeOutFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_order_count, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvLabel = (TextView) view.findViewById(R.id.tvLabel);
        tvLabel.setText("新订单");
        tvCount = (TextView) view.findViewById(R.id.tvCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        getNewOrderCount();
    }

    private void getNewOrderCount() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetOrderList");
        map.put("storeId", UserUitls.getStoreId());
        map.put("status", "2");
        map.put("pageIndex", "1");
        map.put("pageSize", "10");
        Xutils.getInstance().post(Constants.API, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Tab1Info message = new Gson().fromJson(result, Tab1Info.class);
                if ("1".equals(message.getCode()) && getView() != null) {
                    int num = 0;
                    if (!TextUtils.isEmpty(message.getTotals())) {
                        num = Integer.parseInt(message.getTotals());
                    }
                    tvCount.setText(String.valueOf(num));
                }
            }

            @Override
            public void onError(Throwable ex) {
            }
        });
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
}
