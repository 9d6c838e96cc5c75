package com.soldador.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lljjcoder.citypickerview.model.CityModel;
import com.lljjcoder.citypickerview.model.DistrictModel;
import com.lljjcoder.citypickerview.model.JsonArea;
import com.lljjcoder.citypickerview.model.ProvinceModel;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.bean.ReceivingAddressResponse;
import com.soldador.app.bean.ShopCarNormalCodeResponse;
import com.soldador.app.utils.AppJsonFileReader;
import com.soldador.app.utils.Constants;
import com.soldador.app.utils.ScreenUtils;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新增/编辑收货地址: extra "flag" 0 adds an address, 1 edits the address whose id is extra "said".
 * Answers 1001 when saved, so that ReceivingAddressActivity reloads its list.
 */
@ContentView(R.layout.activity_address_add_edit)
public class AddressAddEditActivity extends BaseNewActivity implements View.OnClickListener {

    @ViewInject(R.id.btnBack)
    private ImageView btnBack;
    @ViewInject(R.id.pageName)
    private TextView pageName;
    @ViewInject(R.id.et_consignee)
    private EditText et_consignee;
    @ViewInject(R.id.et_mobile)
    private EditText et_mobile;
    @ViewInject(R.id.tv_region)
    private TextView tv_region;
    @ViewInject(R.id.et_address)
    private EditText et_address;
    @ViewInject(R.id.btnSave)
    private TextView btnSave;

    private int flag = 0;//0 新增  1 编辑
    private int said = 0;//收货地址id, 新增时为0
    private String regionid = "";//所选地区编码

    private String provinceName = "山东省";
    private String cityName = "济南市";
    private String districtName = "天桥区";

    private JsonArea jsonArea;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        SampleApplicationLike.getInstance().AddActivity(this);
        initView();
        dialog = new LoadingDialog(this);
        if (flag == 1) {
            initData();
        }
    }

    private void initView() {
        flag = getIntent().getIntExtra("flag", 0);
        said = getIntent().getIntExtra("said", 0);
        pageName.setText(flag == 1 ? "编辑收货地址" : "新增收货地址");

        jsonArea = new Gson().fromJson(AppJsonFileReader.getJson(this, "area.json"), JsonArea.class);

        btnBack.setOnClickListener(this);
        tv_region.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * 读取要编辑的地址
     */
    private void initData() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetUserShipAddress");
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
        Xutils.getInstance().post(Constants.API, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ReceivingAddressResponse response = new Gson().fromJson(result, ReceivingAddressResponse.class);
                if ("1".equals(response.getCode())) {
                    for (ReceivingAddressResponse.DataInfoBean info : response.getDataInfo()) {
                        if (info.getSaid() == said) {
                            showData(info);
                            break;
                        }
                    }
                } else {
                    ToastHelper.getInstance()._toast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void showData(ReceivingAddressResponse.DataInfoBean info) {
        et_consignee.setText(info.getConsignee());
        et_mobile.setText(info.getMobile());
        et_address.setText(info.getAddress());
        provinceName = info.getProvincename();
        cityName = info.getCityname();
        districtName = info.getName();
        regionid = String.valueOf(info.getRegionid());
        tv_region.setText(provinceName + " " + cityName + " " + districtName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                ScreenUtils.InputHide(this);
                finish();
                break;
            case R.id.tv_region:
                ScreenUtils.InputHide(this);
                initCityPicker();
                break;
            case R.id.btnSave:
                saveAddress();
                break;
        }
    }

    /**
     * 初始化城市选择控件
     */
    private void initCityPicker() {
        CityPicker cityPicker = new CityPicker.Builder(AddressAddEditActivity.this).textSize(20)
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000)
                .province(provinceName)
                .city(cityName)
                .district(districtName)
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(5)
                .itemPadding(10)
                .confirTextColor("#000000")
                .build(jsonArea.getDataList());
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                provinceName = citySelected[0];
                cityName = citySelected[1];
                districtName = citySelected[2];
                tv_region.setText(provinceName + " " + cityName + " " + districtName);
                regionid = getCode(provinceName, cityName, districtName);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 所选地区的编码: 区县的, 没有区县时用城市的, 再没有用省份的
     */
    private String getCode(String provinceName, String cityName, String districtName) {
        String code = "";
        for (ProvinceModel provinceModel : jsonArea.getDataList()) {
            if (provinceModel.getName().equals(provinceName)) {
                code = provinceModel.getCode();
                for (CityModel cityModel : provinceModel.getCityList()) {
                    if (cityModel.getName().equals(cityName)) {
                        code = cityModel.getCode();
                        for (DistrictModel districtModel : cityModel.getDistinctList()) {
                            if (districtModel.getName().equals(districtName)) {
                                code = districtModel.getCode();
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
        return code;
    }

    /**
     * 保存收货地址
     */
    private void saveAddress() {
        String consignee = et_consignee.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        if (TextUtils.isEmpty(consignee)) {
            ToastHelper.getInstance()._toast("请填写收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastHelper.getInstance()._toast("请填写收货人手机号");
            return;
        }
        if (TextUtils.isEmpty(regionid)) {
            ToastHelper.getInstance()._toast("请选择省市区");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastHelper.getInstance()._toast("请填写详细地址");
            return;
        }
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "SaveUserShipAddress");
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
        map.put("said", String.valueOf(said));
        map.put("consignee", consignee);
        map.put("mobile", mobile);
        map.put("regionid", regionid);
        map.put("address", address);
        Xutils.getInstance().post(Constants.API, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ShopCarNormalCodeResponse response = new Gson().fromJson(result, ShopCarNormalCodeResponse.class);
                ToastHelper.getInstance()._toast(response.getMessage());
                if ("1".equals(response.getCode())) {
                    ScreenUtils.InputHide(AddressAddEditActivity.this);
                    setResult(1001);
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SampleApplicationLike.getInstance().removeActivity(this);
    }
}
