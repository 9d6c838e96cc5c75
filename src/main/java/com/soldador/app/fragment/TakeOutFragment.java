package com.soldador.app.fragment;

import android.content.Context;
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
 * 外卖店铺: how many new take-out orders wait; a tap hands the count to the hosting screen.
 */
public class TakeOutFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "TakeOutFragment";

    private TextView tvCount;
    private int num = 0;
    private TakeOutFragmentClickListener listener;

    public static TakeOutFragment newInstance() {
        TakeOutFragment fragment = new TakeOutFragment();
        return fragment;
    }

    /**
     * 宿主界面接收新订单数量
     */
    public interface TakeOutFragmentClickListener {
        void showNewOrderCount(int num);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TakeOutFragmentClickListener) {
            listener = (TakeOutFragmentClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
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
        tvLabel.setText("外卖新订单");
        tvCount = (TextView) view.findViewById(R.id.tvCount);
        view.findViewById(R.id.countLayout).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getNewOrderCount();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.countLayout && listener != null) {
            listener.showNewOrderCount(num);
        }
    }

    private void getNewOrderCount() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetFoutOrderList");
        map.put("storeId", UserUitls.getStoreId());
        map.put("status", "14");
        map.put("pageIndex", "1");
        map.put("pageSize", "10");
        Xutils.getInstance().post(Constants.API, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Tab1Info message = new Gson().fromJson(result, Tab1Info.class);
                if ("1".equals(message.getCode()) && getView() != null) {
                    num = 0;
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
