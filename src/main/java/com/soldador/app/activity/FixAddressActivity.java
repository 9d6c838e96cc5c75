/*
 * Lets a store edit its delivery contact and address. The contact name and phone arrive as intent
 * extras and prefill the form, a region picker built from area data read at startup fills the
 * region label, and submit validates the form and posts it to the server. Picking a region runs
 * getCode, which turns the three chosen names into codes held in provNo, cityNo and addressNo.
 * EditAddress then sends the most specific of those codes. The area tree in jsonArea is loaded in
 * onCreate, before any click, because both the picker rows and the code lookup read it.
 */
package com.soldador.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lljjcoder.citypickerview.model.CityModel;
import com.lljjcoder.citypickerview.model.DistrictModel;
import com.lljjcoder.citypickerview.model.JsonArea;
import com.lljjcoder.citypickerview.model.ProvinceModel;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.soldador.app.R;
import com.soldador.app.bean.MessagResponse;
import com.soldador.app.utils.AppJsonFileReader;
import com.soldador.app.utils.PhoneNumUtil;
import com.soldador.app.utils.ScreenUtils;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 修改地址
 */
public class FixAddressActivity extends BaseActivity {
    private EditText userMessage;
    private EditText userTel;
    private TextView userAddress;
    private EditText addressInfo;
    private TextView btnSubmit;
    /**
     * Region codes written by getCode after a picker selection. All three stay null until the
     * first selection and are reset to empty at the start of each lookup.
     */
    private String provNo;
    private String cityNo;
    private String addressNo;
    private String userName;
    private String userPhone;
    /**
     * Parsed area tree shared by the picker, which shows its province list, and by getCode, which
     * maps the selected names back to codes.
     */
    private JsonArea jsonArea;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_address);
        userName = getIntent().getStringExtra("userName");
        userPhone = getIntent().getStringExtra("userTel");
        // Reading and parsing the area file here guarantees jsonArea is set before the picker or
        // getCode can first need it.
        String jsonStr = AppJsonFileReader.getJson(this, "area.json");
        Gson gson = new Gson();
        jsonArea = gson.fromJson(jsonStr, JsonArea.class);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        userMessage = (EditText) findViewById(R.id.userMessage);
        userTel = (EditText) findViewById(R.id.userTel);
        userAddress = (TextView) findViewById(R.id.userAddress);
        userAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenUtils.InputHide(FixAddressActivity.this);
                initCityPicker();
            }
        });

        addressInfo = (EditText) findViewById(R.id.addressInfo);
        addressInfo.addTextChangedListener(new TextWatcher() {
            private int cou = 0;
            int selectionEnd = 0;

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                cou = before + count;
                String editable = addressInfo.getText().toString();
                // Calling setText inside onTextChanged re-enters this watcher. On that second pass
                // the text is already clean, so the equals check skips setText and the recursion
                // ends. Example: typing a colon after "Room 3" gives "Room 3:", which is reset to
                // "Room 3".
                String str = stringFilter(editable);
                if (!editable.equals(str)) {
                    addressInfo.setText(str);
                }
                // The cursor is put at the end after every change, including after setText has
                // replaced the content, so an edit in the middle also leaves the cursor at the
                // end.
                addressInfo.setSelection(addressInfo.length());
                cou = addressInfo.length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditAddress();
            }
        });
        userTel.setText(userPhone);
        userMessage.setText(userName);
    }

    /**
     * 过滤特殊字符
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[/\\:*?<>|\"\n\t]";
        // Removes every character listed in the class: slash, colon, asterisk, question mark,
        // angle brackets, vertical bar, double quote, newline and tab. The backslash only escapes
        // the colon. Example: "a/b:c" becomes "abc".
        Pattern p = Pattern.compile(regEx);
        return p.matcher(str).replaceAll(""); // 将匹配的内容的所有字符用“”替换。
    }

    /**
     * Checks name, phone, phone format and detail address in that order, toasting the first
     * failure and stopping there. Only a fully valid form reaches the region fallback and the
     * network request.
     */
    private void EditAddress() {
        String trueName = userMessage.getText().toString();
        String phone = userTel.getText().toString();
        String info = addressInfo.getText().toString();
        if (TextUtils.isEmpty(trueName)) {
            ToastHelper.getInstance()._toast("请填写联系人姓名");
        } else if (TextUtils.isEmpty(phone)) {
            ToastHelper.getInstance()._toast("请填写联系人电话");
        } else if (!PhoneNumUtil.isMobile(phone)) {
            ToastHelper.getInstance()._toast("请输入正确的联系电话");
        } else if (TextUtils.isEmpty(info)) {
            ToastHelper.getInstance()._toast("请填写详细地址");
        } else {
            // Falls back to the most specific code getCode found. Example: provNo "A", cityNo "B"
            // and an empty addressNo give addressNo = "B"; with only provNo set, the province code
            // is used. The fallback writes into addressNo itself, so the value persists until the
            // next picker selection resets it.
            if (TextUtils.isEmpty(addressNo) && !TextUtils.isEmpty(cityNo) && !TextUtils.isEmpty(provNo)) {
                addressNo = cityNo;
            } else if (TextUtils.isEmpty(addressNo) && TextUtils.isEmpty(cityNo) && !TextUtils.isEmpty(provNo)) {
                addressNo = provNo;
            }
            // Still empty when no region was picked or the picked province name was not found in
            // the area data.
            if (TextUtils.isEmpty(addressNo)) {
                ToastHelper.getInstance()._toast("请填选择省市区");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("action", "EditStoreAddress");
                map.put("storeId", UserUitls.getStoreId());
                map.put("contact", trueName);
                map.put("tel", phone);
                map.put("addressNo", addressNo);
                map.put("address", info);
                Xutils.getInstance().post("http://www.api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        // The reply is read as a MessagResponse. Code "1" closes the screen, and
                        // the server message is shown whether or not the edit succeeded.
                        Gson gson = new Gson();
                        MessagResponse response = gson.fromJson(result, MessagResponse.class);
                        if (response != null) {
                            if ("1".equals(response.getCode())) {
                                finish();
                            }
                            ToastHelper.getInstance()._toast(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {

                    }
                });
            }
        }
    }

    /**
     * 初始化城市选择控件, 并填充地址
     */
    private void initCityPicker() {
        // The builder seeds the wheels with fixed default names and takes its rows from jsonArea,
        // the same tree getCode searches, so the names it returns can be matched there.
        CityPicker cityPicker = new CityPicker.Builder(FixAddressActivity.this).textSize(20)
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000)
                .province("山东省")
                .city("济南市")
                .district("天桥区")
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
                // Indexes 0 to 2 are read as province, city and district. The label joins them
                // with no separator, and getCode converts them to codes.
                userAddress.setText(citySelected[0] + citySelected[1] + citySelected[2]);
                getCode(citySelected[0], citySelected[1], citySelected[2]);
            }

            @Override
            public void onCancel() {
                Toast.makeText(FixAddressActivity.this, "已取消", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getCode(String ProviceName, String CityName, String DistrictName) {
        // Clearing all three codes first keeps a previous selection's codes from surviving when
        // the new names only partly match.
        provNo = "";
        cityNo = "";
        addressNo = "";
        if (!TextUtils.isEmpty(ProviceName)) {
            for (ProvinceModel provinceModel : jsonArea.getDataList()) {
                // Names are matched exactly. A matched province sets provNo before its cities are
                // searched, so a partial match still leaves the outer codes set for EditAddress's
                // fallback. The break leaves only the district loop.
                if (provinceModel.getName().equals(ProviceName)) {
                    provNo = provinceModel.getCode();
                    if (!TextUtils.isEmpty(CityName)) {
                        for (CityModel cityModel : provinceModel.getCityList()) {
                            if (cityModel.getName().equals(CityName)) {
                                cityNo = cityModel.getCode();
                                if (!TextUtils.isEmpty(DistrictName)) {
                                    for (DistrictModel districtModel : cityModel.getDistinctList()) {
                                        if (districtModel.getName().equals(DistrictName)) {
                                            addressNo = districtModel.getCode();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
