/*
 * Shows the store settings screen: a two-column grid of six menu entries, each opening another
 * screen when tapped. On creation it asks the server for the store's certification status and
 * saves the two status strings to shared preferences. The tap handler for the first two entries
 * reads those saved strings to choose between a form screen and a result screen. The activity also
 * registers with a listener manager so that a store-status change can raise a blocking dialog, and
 * it unregisters in onDestroy.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.SettingGridMenuAdapter;
import com.soldador.app.bean.PersonalMenu;
import com.soldador.app.bean.StoreSettingResponse;
import com.soldador.app.ilistener.showStoreStatusChangeIListener;
import com.soldador.app.ilistener.showStoreStatusChangeListenerManager;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.NoScrollGridView;
import com.soldador.app.view.dialog.StoreStatusChangeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
    店铺设置页面
 */
public class StoreSettingActivity extends BaseActivity  implements  View.OnClickListener,showStoreStatusChangeIListener {

    /**
     * Static reference assigned in onCreate to the newly created instance, so other code can reach
     * this screen, for example to call refreshGridView.
     */
    public static StoreSettingActivity instence;
    /**
     * Created in initView; refreshGridView and the certification-status callback both use it, so
     * initView must run before either of them.
     */
    private SettingGridMenuAdapter adapter;

    /**
     * Called through the listener manager this activity registers with in onCreate.
     * setCancelable(false) means the back key and outside taps cannot dismiss the dialog.
     */
    @Override
    public void showStoreStatusChange() {
        StoreStatusChangeDialog dialog = new StoreStatusChangeDialog(this);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_setting);
        // Registration with the application's activity list and with the listener manager is
        // undone in the same pair of calls in onDestroy.
        SampleApplicationLike.getInstance().AddActivity(this);
        showStoreStatusChangeListenerManager.getInstance().registerListtener(StoreSettingActivity.this);
        instence=this;
        // initView runs before the request so that the adapter exists when the response callback
        // calls notifyDataSetChanged.
        initView();
        getStoreCertStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showStoreStatusChangeListenerManager.getInstance().unRegisterListener(StoreSettingActivity.this);
        SampleApplicationLike.getInstance().removeActivity(this);
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        NoScrollGridView gridview=(NoScrollGridView)findViewById(R.id.gridview);
        // Six menu entries in two columns give three rows.
        gridview.setNumColumns(2);
        adapter=new SettingGridMenuAdapter(this,getMenus());
        gridview.setAdapter(adapter);
        // The click listener works from grid positions, so its cases depend on the order in which
        // getMenus adds the entries.
        gridview.setOnItemClickListener(new GridViewItemClik());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;
        }
    }

    //设置首页菜单选项
    private List<PersonalMenu> getMenus() {
        // The order here fixes each entry's position: 0 real-name check, 1 qualification check, 2
        // account, 3 store, 4 delivery settings, 5 reviews.
        List<PersonalMenu> menus=new ArrayList<>();
        menus.add(new PersonalMenu(R.drawable.shimingrenzheng,"实名认证",""));
        // Unlike the other entries, this one uses the two-argument PersonalMenu constructor.
        menus.add(new PersonalMenu(R.drawable.zizhi,"资质认证"));
        menus.add(new PersonalMenu(R.drawable.zhanghuguanli,"账户管理",""));
        menus.add(new PersonalMenu(R.drawable.dianpuguanli,"店铺管理",""));
        menus.add(new PersonalMenu(R.drawable.yunfei,"外卖设置",""));
        menus.add(new PersonalMenu(R.drawable.pingjia,"评价管理",""));
        return menus;
    }

    public void refreshGridView()
    {
        // Replaces the adapter's menus with a newly built list rather than editing the current
        // entries.
        adapter.setMenus(getMenus());
    }


    /*
    获取认证信息
     */
    private void getStoreCertStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetStoreCertStatus");
        map.put("storeId", UserUitls.getStoreId());
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The JSON is parsed before the empty-result check below, so the check decides
                // which branch runs only after parsing.
                StoreSettingResponse response = new Gson().fromJson(result, StoreSettingResponse.class);
                if (TextUtils.isEmpty(result)) {
                    ToastHelper.getInstance()._toast("服务器开小差了~");
                } else if (TextUtils.equals("1", response.getCode())) {
                    // These two keys are the ones GridViewItemClik reads to choose between the
                    // form screen and the result screen.
                    SharePreUtil.putString(StoreSettingActivity.this, "isReal", response.getIsReal());
                    SharePreUtil.putString(StoreSettingActivity.this, "isStoreReal", response.getIsStoreReal());

                    // Redraws the grid with the existing adapter data after the statuses are
                    // saved.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex) {
                ToastHelper.getInstance()._toast("服务器开小差了~");
            }
        });
    }


    private class GridViewItemClik implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position){
                case 0: // 实名认证
                    // Until a successful status response has been saved, the default "0" applies,
                    // so the tap opens the identification form; any other stored value opens the
                    // result screen.
                    String isReal = SharePreUtil.getString(StoreSettingActivity.this, "isReal", "0");
                    switch (isReal){
                        case "0": // 未认证
                            startActivity(new Intent(StoreSettingActivity.this,UserIdentificationActivity.class));
                            break;
                        default:
                            startActivity(new Intent(StoreSettingActivity.this,UserIdentificationResultActivity.class));
                            break;
                    }
                    break;
                case 1: //资质认证
                    // The default is the same unverified label the first case matches, so with no
                    // saved value the tap opens the form; any other text opens the result screen.
                    String isStoreReal = SharePreUtil.getString(StoreSettingActivity.this, "isStoreReal", "未认证");
                    switch (isStoreReal){
                        case "未认证":
                            startActivity(new Intent(StoreSettingActivity.this,StoreIdentificationActivity.class));
                            break;
                        default:
                            startActivity(new Intent(StoreSettingActivity.this,StoreIdentificationResultActivity.class));
                            break;
                    }
                    break;
                case 2: //账户管理
                    startActivity(new Intent(StoreSettingActivity.this,EditDataAcitivtiy.class));
                    break;
                case 3: //店铺管理
                    startActivity(new Intent(StoreSettingActivity.this,StoreManagerActivity.class));
                    break;
                case 4: //外卖设置
                    startActivity(new Intent(StoreSettingActivity.this,MallSettingActivity.class));
                    break;
                case 5: //评价管理
                    startActivity(new Intent(StoreSettingActivity.this, EvaluatesActivity.class));
                    break;

            }
        }
    }

}
