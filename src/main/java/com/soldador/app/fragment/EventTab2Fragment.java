package com.soldador.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.activity.BaseFragment;
import com.soldador.app.adapter.EventTab2Adapter;

/**
 * 报名记录: the store's sign-ups, one state at a time (审核中, 已报名, 进行中, 已结束).
 */
public class EventTab2Fragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "EventTab2Fragment";

    private EventTab2Adapter adapter;
    private TextView[] statusViews;

    public static EventTab2Fragment newInstance() {
        EventTab2Fragment fragment = new EventTab2Fragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_tab2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusViews = new TextView[]{
                (TextView) view.findViewById(R.id.status0),
                (TextView) view.findViewById(R.id.status1),
                (TextView) view.findViewById(R.id.status2),
                (TextView) view.findViewById(R.id.status3)};
        for (TextView statusView : statusViews) {
            statusView.setOnClickListener(this);
        }
        ListView listView = (ListView) view.findViewById(R.id.listView);
        adapter = new EventTab2Adapter(getActivity());
        listView.setAdapter(adapter);
        selectStatus(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.status0:
                selectStatus(0);
                break;
            case R.id.status1:
                selectStatus(1);
                break;
            case R.id.status2:
                selectStatus(2);
                break;
            case R.id.status3:
                selectStatus(3);
                break;
        }
    }

    private void selectStatus(int status) {
        for (int i = 0; i < statusViews.length; i++) {
            statusViews[i].setTextColor(ContextCompat.getColor(getActivity(),
                    i == status ? R.color.app_red : R.color.app_text_color));
        }
        adapter.setList(status);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
}
