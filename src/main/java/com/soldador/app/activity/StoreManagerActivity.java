/*
 * Lets a store owner view and edit the store's settings. On creation it fetches the current
 * settings with a GetStoreSet post, fills the form, and copies the same values into submitData. On
 * submit it validates submitData and posts everything back with EditStoreSet. Text fields feed
 * submitData through StoreEditorWatcher instances, while the photo picker, the all-day checkbox
 * and the time picker write to it or to the views directly. response keeps the values as loaded
 * and submitData the values as edited, and checkEditor compares the two so that leaving with
 * unsaved changes asks for confirmation first.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.soldador.app.R;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.bean.StoreManagerResponse;
import com.soldador.app.utils.Constants;
import com.soldador.app.utils.DialogManager;
import com.soldador.app.utils.FileUtil;
import com.soldador.app.utils.GlideLoader;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.ScollUtils;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.watcher.StoreEditorWatcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreManagerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code handed to the image selector and matched again in onActivityResult, so only
     * that picker's result updates the logo.
     */
    private static final int PHOTO_REQUESE = 1;

    private ScrollView scrollView;
    private EditText trueName;
    private EditText userTel;
    private EditText storeName;
    private TextView storeAddress;
    private ImageView imageButton;
    private EditText storeSale;
    private CheckBox allData;
    private LinearLayout timeLayout;
    private TextView startDate;
    private TextView endDate;
    private EditText summary;

    /**
     * Edited copy of the settings. The submit request reads its fields, except the business hours,
     * which come from the date views when the all-day box is unchecked.
     */
    private SubmitData submitData = new SubmitData();

    /**
     * Snapshot of the settings as loaded. It stays null until the load callback parses a reply,
     * and checkEditor treats null as nothing edited.
     */
    private StoreManagerResponse response;
    private TimePickerView pvTime;
    /**
     * Tells the one shared picker which view to fill: 1 for the start time, 2 for the end time. It
     * is set just before pvTime.show().
     */
    private int timeType;
    /**
     * Passed to ScollUtils when a validation failure scrolls the form to the offending field.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_manager);
        // initView must run before _GetStoreSet, because the load callback writes into the views
        // it looks up.
        initView();
        initTimePicker();
        _GetStoreSet();
    }

    private void initView(){
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        findViewById(R.id.btnBack).setOnClickListener(this);
        trueName = (EditText)findViewById(R.id.trueName);
        // Each watcher gets submitData and a key. submitData is what checkEditor and _EditStoreSet
        // read, so typed text reaches them only through the watcher for that key.
        trueName.addTextChangedListener(new StoreEditorWatcher(submitData, "trueName"));
        userTel = (EditText)findViewById(R.id.userTel);
        userTel.addTextChangedListener(new StoreEditorWatcher(submitData, "userTel"));
        storeName = (EditText)findViewById(R.id.storeName);
        storeName.addTextChangedListener(new StoreEditorWatcher(submitData, "storeName"));
        storeAddress = (TextView)findViewById(R.id.storeAddress);
        imageButton = (ImageView)findViewById(R.id.imageButton);
        imageButton.setOnClickListener(this);
        storeSale = (EditText)findViewById(R.id.storeSale);
        storeSale.addTextChangedListener(new StoreEditorWatcher(submitData, "storeSale"));
        allData = (CheckBox)findViewById(R.id.allData);
        timeLayout = (LinearLayout)findViewById(R.id.timeLayout);
        startDate = (TextView)findViewById(R.id.startDate);
        startDate.setOnClickListener(this);
        endDate = (TextView)findViewById(R.id.endDate);
        endDate.setOnClickListener(this);
        // Checked means open all day, which is stored as workTime "0". The start and end texts are
        // cleared so that unchecking later leaves empty times, and submit then demands new ones.
        // Unchecking sets workTime to "", which differs from a loaded "0", so checkEditor reports
        // a change.
        allData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    timeLayout.setVisibility(View.GONE);
                    startDate.setText("");
                    endDate.setText("");
                    submitData.setWorkTime("0");
                }else{
                    timeLayout.setVisibility(View.VISIBLE);
                    submitData.setWorkTime("");
                }
            }
        });
        summary = (EditText)findViewById(R.id.summary);
        summary.addTextChangedListener(new StoreEditorWatcher(submitData, "summary"));
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnFixAddress).setOnClickListener(this);
    }

    private void initTimePicker(){
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        long time = System.currentTimeMillis();
        selectedDate.setTimeInMillis(time);
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);//获取当前月份
        int daty = selectedDate.get(Calendar.DATE);//获取当前日期

        selectedDate.set(year, month, daty);//设置默认显示的日历
        Calendar STARTDATE = Calendar.getInstance();
        STARTDATE.set(2000, 1, 1);//设置日历的显示范围
        Calendar ENDDATE = Calendar.getInstance();
        ENDDATE.set(2099, 12, 31);//设置日历的显示范围

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // The selected Date is reduced to a 24-hour clock string before it is shown.
                String time = getTime(date);
                switch (timeType) {
                    case 1:
                        startDate.setText(time);
                        break;
                    case 2:
                        endDate.setText(time);
                        break;
                }
            }
        })
                .setType(TimePickerView.Type.HOURS_MINS)
                .setCancelColor(ContextCompat.getColor(this,R.color.app_red))
                .setSubmitColor(ContextCompat.getColor(this,R.color.app_red))
                .isDialog(false)
                .setOutSideCancelable(true)
                .setDividerColor(0xFF000000)
                .setContentSize(20)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDate(selectedDate)
                .setRangDate(STARTDATE, ENDDATE)
                .build();
    }

    /**
     * Formats hours and minutes only; for example 2:05 pm becomes "14:05". A new formatter is
     * built on every call.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack://返回键
            // Back and cancel share one path: with unsaved changes a confirmation dialog decides,
            // otherwise the activity closes at once.
            case R.id.btnCancel:
            {
                if(checkEditor()){
                    DialogManager.showColsedilaog(this, new DialogManager.setRightBtnLinstner() {
                        @Override
                        public void clickRigthBtn() {
                            finish();
                        }
                    });
                }else{
                    finish();
                }

                break;
            }
            case R.id.btnSubmit://提交键
            {
                _EditStoreSet();
                break;
            }
            case R.id.startDate://开始营业时间
            {
                timeType = 1;
                pvTime.show();
                break;
            }
            case R.id.endDate://结束营业时间
            {
                // The end time can only be picked after a start time exists. Submit later joins
                // both as "start-end".
                String startTime = startDate.getText().toString();
                if(TextUtils.isEmpty(startTime)){
                    ToastHelper.getInstance()._toast("请先设置开始时间");
                }else{
                    timeType = 2;
                    pvTime.show();
                }
                break;
            }
            case R.id.imageButton://上传店铺照片

                getPhoto();
                break;
            case R.id.btnFixAddress://配送地址
            {
                // Opens the address screen with the contact and phone currently held in
                // submitData, not those last loaded.
                Intent data = new Intent(this, FixAddressActivity.class);
                data.putExtra("userName", submitData.getContact());
                data.putExtra("userTel", submitData.getTel());
                startActivity(data);
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same confirm-or-finish rule as the back button.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(checkEditor()){
                DialogManager.showColsedilaog(this, new DialogManager.setRightBtnLinstner() {
                    @Override
                    public void clickRigthBtn() {
                        finish();
                    }
                });
            }else{
                finish();
            }
            // The back key is handled here and never reaches super.onKeyDown, so the activity
            // closes only through finish() in this method or in the dialog.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens a single-select picker with camera support that crops to a 300x300 square. The chosen
     * path comes back to onActivityResult under PHOTO_REQUESE.
     */
    public void getPhoto() {
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(ContextCompat.getColor(this,R.color.app_red))
                .titleBgColor(ContextCompat.getColor(this,R.color.app_red))
                .titleSubmitTextColor(ContextCompat.getColor(this,R.color.white))
                .titleTextColor(ContextCompat.getColor(this,R.color.white))
                .singleSelect()// 单选模式
                .filePath(Constants.PHOTO_SAVE_PATH)// 保存在sd卡文件地址
                .showCamera()// 是否显示相机按钮
                .crop(1,1,300,300)//设置裁剪
                .requestCode(PHOTO_REQUESE)
                .build();
        ImageSelector.open(this, imageConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_REQUESE && resultCode == RESULT_OK) {
            if (data != null) {
                // Single-select mode means only the first path is used; an empty list or blank
                // path leaves the logo unchanged.
                List<String> pathList = data.getStringArrayListExtra("select_result");
                if (!ListUtils.isEmpty(pathList)) {
                    String path = pathList.get(0);
                    if(!TextUtils.isEmpty(path)) {
                        Glide.with(this).load(path).error(R.drawable.tianjia).dontAnimate().into(imageButton);
                        // isEdit "1" makes submit encode this local file. Because logo now holds a
                        // local path instead of the loaded one, checkEditor sees a change.
                        submitData.setIsEdit("1");
                        submitData.setLogo(path);
                    }
                }
            }
        }
    }

    /**
     * Loads the current settings while a loading dialog is shown. The dialog is dismissed on both
     * success and error.
     */
    private void _GetStoreSet(){

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("action", "GetStoreSet");
        map.put("storeId", UserUitls.getStoreId());
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx" , map , new Xutils.XCallBack(){
            @Override
            public void onResponse(String result) {
                // response is assigned whatever the reply code is. Only code "1" fills the form
                // and submitData.
                response = new Gson().fromJson(result, StoreManagerResponse.class);
                if(response != null && "1".equals(response.getCode())){
                    trueName.setText(response.getContact());
                    userTel.setText(response.getTel());
                    storeName.setText(response.getStoreName());
                    storeAddress.setText(response.getAddress());
                    // The loaded logo is a relative path, so it is prefixed with the server host.
                    // The placeholder drawable is shown if loading fails.
                    Glide.with(StoreManagerActivity.this).load("http://www.shop.example"
                            + response.getLogo()).error(R.drawable.tianjia).into(imageButton);
                    storeSale.setText(response.getSale());
                    // The delivery fee is also published to the static Constants.outdelivery,
                    // which is shared outside this activity.
                    Constants.outdelivery = response.getOutdelivery();
                    // "0" means all day. Checking the box fires the listener, which hides the time
                    // row and sets workTime "0".
                    if("0".equals(response.getWorkTime())){
                        allData.setChecked(true);
                    }else{
                        allData.setChecked(false);
                        // setChecked(false) on an already unchecked box does not fire the
                        // listener, so the time row is made visible here directly.
                        timeLayout.setVisibility(View.VISIBLE);
                        // A value like "08:00-22:00" splits into start "08:00" and end "22:00".
                        // Without a dash, times[1] throws, the catch swallows it, and the end view
                        // keeps its text.
                        String[] times = response.getWorkTime().split("-");
                        try{
                            startDate.setText(times[0]);
                            endDate.setText(times[1]);
                        }catch (Exception e){}
                    }
                    summary.setText(response.getSummary());

                    // These setters run after the setText calls above have triggered the watchers.
                    // submitData therefore ends up holding exactly the loaded values, and
                    // checkEditor starts out reporting no change.
                    submitData.setStoreName(response.getStoreName());
                    submitData.setAddress(response.getAddress());
                    submitData.setLogo(response.getLogo());
                    submitData.setContact(response.getContact());
                    submitData.setTel(response.getTel());
                    submitData.setSale(response.getSale());
                    submitData.setTag2(response.getTag2());
                    submitData.setSelfdelivery(response.getSelfdelivery());
                    submitData.setOutdelivery(response.getOutdelivery());
                    submitData.setPackPrice(response.getPackPrice());
                    submitData.setSendPrice(response.getSendPrice());
                    submitData.setWorkTime(response.getWorkTime());
                    submitData.setSummary(response.getSummary());
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable ex) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns true when any compared field of submitData differs from the loaded response.
     */
    private boolean checkEditor(){
        // nothing loaded yet, so nothing can have been edited
        if(response == null){
            return false;
        }
        // TextUtils.equals counts two nulls as equal. Address and isEdit are not compared, so
        // neither alone marks the form as changed.
        return  (!(TextUtils.equals(response.getStoreName(), submitData.getStoreName())
                && TextUtils.equals(response.getLogo(), submitData.getLogo())
                && TextUtils.equals(response.getContact(), submitData.getContact())
                && TextUtils.equals(response.getTel(), submitData.getTel())
                && TextUtils.equals(response.getSale(), submitData.getSale())
                && TextUtils.equals(response.getTag2(), submitData.getTag2())
                && TextUtils.equals(response.getSelfdelivery(), submitData.getSelfdelivery())
                && TextUtils.equals(response.getOutdelivery(), submitData.getOutdelivery())
                && TextUtils.equals(response.getPackPrice(), submitData.getPackPrice())
                && TextUtils.equals(response.getSendPrice(), submitData.getSendPrice())
                && TextUtils.equals(response.getWorkTime(), submitData.getWorkTime())
                && TextUtils.equals(response.getSummary(), submitData.getSummary())));
    }

    /**
     * Validates in form order and stops at the first empty required field, showing a toast prompt
     * and scrolling to that view. Only when every check passes does it post the settings.
     */
    private void _EditStoreSet(){

        if(TextUtils.isEmpty(submitData.getStoreName())){
            ToastHelper.getInstance()._toast("请填写店铺名称");
            ScollUtils.scollToView(scrollView, storeName, handler);
            return;
        }

        // Only a newly picked photo (isEdit "1") is read and Base64-encoded. Otherwise, or if
        // encoding throws, logo is sent as an empty string.
        String logo64 = "";
        if("1".equals(submitData.getIsEdit())){
            try {
                logo64 = FileUtil.encodeBase64File(submitData.getLogo());
            }catch (Exception e){
            }
        }

        if(TextUtils.isEmpty(submitData.getContact())){
            ToastHelper.getInstance()._toast("请填写真实姓名");
            ScollUtils.scollToView(scrollView, trueName, handler);
            return;
        }
        if(TextUtils.isEmpty(submitData.getTel())){
            ScollUtils.scollToView(scrollView, userTel, handler);
            ToastHelper.getInstance()._toast("请填写联系电话");
            return;
        }

        if(TextUtils.isEmpty(submitData.getSale())){
            ToastHelper.getInstance()._toast("请填写主营项目");
            ScollUtils.scollToView(scrollView, storeSale, handler);
            return;
        }

        // With the all-day box unchecked, hours come from the two views, for example "09:00" and
        // "21:30" give "09:00-21:30". With it checked, submitData holds "0", set by the listener
        // or by the load.
        String workTime;
        if(!allData.isChecked()) {
            if (TextUtils.isEmpty(startDate.getText().toString())) {
                ToastHelper.getInstance()._toast("请选择营业开始时间");
                ScollUtils.scollToView(scrollView, startDate, handler);
                return;
            }
            if (TextUtils.isEmpty(endDate.getText().toString())) {
                ScollUtils.scollToView(scrollView, endDate, handler);
                ToastHelper.getInstance()._toast("请选择营业结束时间");
                return;
            }
            workTime = startDate.getText().toString()+"-"+endDate.getText().toString();
        }else{
            workTime = submitData.getWorkTime();
        }
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        // Every setting is sent on each submit, whether edited or not, together with the store id
        // and the isEdit flag.
        Map<String, String> map = new HashMap<>();
        map.put("action", "EditStoreSet");
        map.put("storeId", UserUitls.getStoreId());
        map.put("storeName", submitData.getStoreName());
        map.put("logo", logo64);
        map.put("contact", submitData.getContact());
        map.put("tel", submitData.getTel());
        map.put("sale", submitData.getSale());
        map.put("tag2", submitData.getTag2());
        map.put("outdelivery", submitData.getOutdelivery());//外送费
        map.put("packPrice", submitData.getPackPrice());
        map.put("sendPrice", submitData.getSendPrice());
        map.put("workTime", workTime);
        map.put("summary", submitData.getSummary());
        // isEdit is sent as is, so an unchanged logo goes out as "0" with an empty logo field.
        map.put("isEdit", submitData.getIsEdit());

        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx" , map , new Xutils.XCallBack(){
            @Override
            public void onResponse(String result) {
                // This local response shadows the field. Whatever the code, the server's message
                // is shown, and only code "1" closes the screen.
                MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                dialog.dismiss();
                if(response != null){
                    ToastHelper.getInstance()._toast(response.getMessage());
                    if("1".equals(response.getCode())){
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                // On a network error the dialog closes and the form stays open with its edits
                // intact.
                dialog.dismiss();
            }
        });
    }

    /**
     * Mutable holder for the edited settings. The load callback fills it, the text watchers,
     * checkbox and photo picker change it, and submit reads it. The photo picker may replace logo
     * with a local file path, while the loaded value is a server-relative path.
     */
    public class SubmitData{
        private String storeName;
        private String address;
        private String logo;
        private String contact;
        private String tel;
        private String sale;
        private String tag2;
        private String selfdelivery;
        /**
         * outdelivery starts as "" rather than null, so it is not null before the load completes.
         */
        private String outdelivery = "";
        private String packPrice;
        private String sendPrice;
        private String workTime;
        private String summary;
        /**
         * "0" until a photo is picked. The picker is the only place in this activity that sets it
         * to "1", and nothing resets it.
         */
        private String isEdit = "0"; //0 没编辑过  1编辑过

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getSale() {
            return sale;
        }

        public void setSale(String sale) {
            this.sale = sale;
        }

        public String getTag2() {
            return tag2;
        }

        public void setTag2(String tag2) {
            this.tag2 = tag2;
        }

        public String getSelfdelivery() {
            return selfdelivery;
        }

        public void setSelfdelivery(String selfdelivery) {
            this.selfdelivery = selfdelivery;
        }

        public String getOutdelivery() {
            return outdelivery;
        }

        public void setOutdelivery(String outdelivery) {
            this.outdelivery = outdelivery;
        }

        public String getPackPrice() {
            return packPrice;
        }

        public void setPackPrice(String packPrice) {
            this.packPrice = packPrice;
        }

        public String getSendPrice() {
            return sendPrice;
        }

        public void setSendPrice(String sendPrice) {
            this.sendPrice = sendPrice;
        }

        public String getWorkTime() {
            return workTime;
        }

        public void setWorkTime(String workTime) {
            this.workTime = workTime;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getIsEdit() {
            return isEdit;
        }

        public void setIsEdit(String isEdit) {
            this.isEdit = isEdit;
        }
    }
}
