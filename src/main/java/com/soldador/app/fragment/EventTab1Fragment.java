package com.soldador.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soldador.app.R;
import com.soldador.app.activity.BaseFragment;
import com.soldador.app.adapter.EventTab1Adapter;

/**
 * 活动报名: the events the store can sign up for.
 */
public class EventTab1Fragment extends BaseFragment {
    private static final String TAG = "EventTab1Fragment";

    public static EventTab1Fragment newInstance() {
        EventTab1Fragment fragment = new EventTab1Fragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_tab1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        EventTab1Adapter adapter = new EventTab1Adapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
}
