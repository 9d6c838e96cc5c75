/*
 * Manages the store's goods labels. It loads them through LableModel into a SwapListView, lets the
 * user add a label through a dialog, and saves the current order. initViews creates the adapter
 * and model in onViewCreated, and initDisplay loads the labels afterwards in onActivityCreated. A
 * broadcast with the fragment name as its action reloads the list. The add dialog and the save
 * button both reach the adapter only through lableModel.getAdapter().
 */
package com.soldador.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.activity.BaseFragment;
import com.soldador.app.adapter.LabelAdapter;
import com.soldador.app.bean.ItemLabel;
import com.soldador.app.model.LableModel;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.view.SwapListView;
import com.soldador.app.view.dialog.AddLabelDialog;
import com.soldador.app.watcher.DialogEditerTextWatcher;

import java.util.ArrayList;

public class GoodTab3Fragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "GoodTab3Fragment";
    /**
     * Built in initViews. initDisplay, the click handlers and the receiver all depend on it being
     * set first.
     */
    private LableModel lableModel;
    private RefreshReciver refreshReciver;

    public static GoodTab3Fragment newInstance() {
        GoodTab3Fragment tab3Fragment = new GoodTab3Fragment();
        return tab3Fragment;
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_manager_tab3, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onViewCreated has already run, so lableModel exists when initDisplay calls it.
        initDisplay();
    }

    private void initDisplay() {
        // Passes the last visibility hint from setUserVisibleHint, or false if no hint came before
        // this point.
        lableModel._GetStoreLableList(isPageVisble);
    }

    private void initViews() {
        SwapListView listView = (SwapListView) getView().findViewById(R.id.tab3List);
        getView().findViewById(R.id.btnAdd).setOnClickListener(this);
        LinearLayout btnSave = (LinearLayout) getView().findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        // Starts with an empty list, and its data is read later through lableModel.getAdapter().
        // The adapter is also handed the list view.
        LabelAdapter adapter = new LabelAdapter(new ArrayList<ItemLabel>());
        adapter.setListView(listView);
        // The model holds the list view, adapter and save button given through chained setters
        // before init is called.
        lableModel = new LableModel()
                .setListView(listView)
                .setAdapter(adapter)
                .setBtnSave(btnSave)
                .init(getActivity());

        refreshReciver = new RefreshReciver();
        IntentFilter refreshFilter = new IntentFilter(getFragmentName());
        // The action is "GoodTab3Fragment", so only broadcasts with that action reach
        // RefreshReciver.
        getActivity().registerReceiver(refreshReciver, refreshFilter);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initViews so a recreated view does not leave an earlier
        // receiver registered.
        getActivity().unregisterReceiver(refreshReciver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Defaults to false and is read by both the initial load and the broadcast reload.
     */
    private boolean isPageVisble;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isPageVisble =isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAdd:
                // The dialog and its views are final so the anonymous click listeners below can
                // use them.
                final AddLabelDialog dialog = new AddLabelDialog(v.getContext());
                View view = dialog.getCustomView();
                ((TextView) view.findViewById(R.id.pageName)).setText("新建商品标签");
                final EditText labelName = (EditText) view.findViewById(R.id.labelName);
                final TextView message = (TextView) view.findViewById(R.id.message);
                final TextView btnOk = (TextView) view.findViewById(R.id.btnOk);

                // The watcher is given the OK button and the message view, so typing in the name
                // field can update them.
                labelName.addTextChangedListener(new DialogEditerTextWatcher(btnOk,message));
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name=labelName.getText().toString();
                        // The new label's order is the current number of labels. With 3 labels
                        // loaded, orders is sent as "3".
                        int orders=lableModel.getAdapter().getDataList().size();
                        // An empty name sends nothing, shows a prompt in the message view and
                        // leaves the dialog open.
                        if(!TextUtils.isEmpty(name)){
                        ItemLabel label=new ItemLabel("",name, UserUitls.getStoreId(),String.valueOf(orders),"0");
                        // The dialog is passed to the model together with the label and is not
                        // dismissed in this handler.
                        lableModel._AddStoreLable(label,dialog);
                      }else {
                           message.setText("请输入标签名");
                        }
                    }
                });
                dialog.show();

                break;
            case R.id.btnSave:
                // The adapter's id string is sent to _EidtLableSort as the label order to save.
                String Ids= lableModel.getAdapter().getIds();
                lableModel._EidtLableSort(Ids);
                break;
        }

    }

    private class RefreshReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads with the current visibility hint, whereas the goods tabs pass false on
            // reload.
            lableModel._GetStoreLableList(isPageVisble);
        }
    }
}
