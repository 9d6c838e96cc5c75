/*
 * Builds a new limited-time discount: a start and end date, one or more time sections and a list
 * of goods, each with a discount price and a limit. goodsList holds the goods, and setList
 * rebuilds their rows from it whenever it changes. Sections are fetched from the server into a
 * panel that expands; confirming the panel copies the chosen sections into the grid. Submitting
 * runs checkItem and then _AddDiscount, which validates the rest, posts everything and broadcasts
 * BuyLimitActivity.TAG on success so the list screen reloads. isEdtior records that something was
 * changed, so leaving the screen asks for confirmation first.
 */
package com.soldador.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.adapter.BaseViewHolder;
import com.soldador.app.bean.BuyLimitTimeAdapter;
import com.soldador.app.bean.GetLimitSectionResponse;
import com.soldador.app.bean.ItemAddLimitGood;
import com.soldador.app.bean.ItemLimitGoods;
import com.soldador.app.bean.ItemTime;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.DateUtil;
import com.soldador.app.utils.DialogManager;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.utils.ZeroEditInputFilter;
import com.soldador.app.view.ExpandView;
import com.soldador.app.view.NoScrollGridView;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.watcher.LitmitBuyEditorWatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyLimitEditorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The goods that will be submitted; checkItem and _AddDiscount read prices and limits from
     * these items, not from the row views.
     */
    private List<ItemAddLimitGood> goodsList = new ArrayList<ItemAddLimitGood>();
    private LayoutInflater inflater;
    private LinearLayout listView;
    private TextView startDate, endDate;
    private ExpandView mExpandView;
    /**
     * Row views kept in the same order as goodsList, so index i in checkItem maps to the row
     * smoothScrollTo scrolls to.
     */
    private List<View> views = new ArrayList<>();
    private Handler handler = new Handler();
    private ScrollView scrollView;
    private NoScrollGridView timeList;
    private GridViewAdapter gridViewAdapter;
    private BuyLimitTimeAdapter buyLimitTimeAdapter;
    private TimePickerView pvTime;
    /**
     * Tells the shared date picker which field to fill: 1 for the start date, 2 for the end date.
     */
    private int timeType;
    private LinearLayout linearLayout;
    /**
     * Becomes true after any edit and is never reset, so once set, back and btnBack always ask
     * before closing.
     */
    private boolean isEdtior = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_limit_editor);

        initView();
        setList();
        initTimePicker();
    }

    private void initView(){

        inflater = LayoutInflater.from(this);
        listView = (LinearLayout) findViewById(R.id.listView);
        findViewById(R.id.btnAdd).setOnClickListener(this);

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        timeList = (NoScrollGridView) findViewById(R.id.timeList);
        gridViewAdapter = new GridViewAdapter(this);
        timeList.setAdapter(gridViewAdapter);
        // Tapping any shown section only refetches the full section list and opens the panel
        // again.
        timeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               _GetLimitSection();
            }
        });

        mExpandView = (ExpandView) findViewById(R.id.expandView);
        // The panel starts empty; _GetLimitSection fills buyLimitTimeAdapter before expanding it.
        mExpandView.setContentView(initExpandChildView(new ArrayList<ItemTime>()));

        linearLayout =(LinearLayout) findViewById(R.id.linearLayout);
        linearLayout.setOnClickListener(this);

        startDate = (TextView) findViewById(R.id.startDate);
        startDate.setOnClickListener(this);

        endDate = (TextView) findViewById(R.id.endDate);
        endDate.setOnClickListener(this);
    }

    private View initExpandChildView(List<ItemTime> times){
        View view= LayoutInflater.from(this).inflate(R.layout.layout_expand,null);
        ListView timeListView = (ListView) view.findViewById(R.id.timeListView);

        buyLimitTimeAdapter = new BuyLimitTimeAdapter(this);
        timeListView.setAdapter(buyLimitTimeAdapter);
        timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               buyLimitTimeAdapter.selectItem(position);
            }
        });

        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the panel's current selection into the grid, which _AddDiscount later
                // turns into the section id string.
                gridViewAdapter.setTimes(buyLimitTimeAdapter.getSelect());
                isEdtior = true;
                mExpandView.collapse();
            }
        });



        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if(isEdtior){
                DialogManager.showColsedilaog(this, new DialogManager.setRightBtnLinstner() {
                    @Override
                    public void clickRigthBtn() {
                        finish();
                    }
                });
            }else {
                finish();
            }
            // Returning false after handling back stops the default back behaviour, so closing
            // only happens through finish() or the dialog.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnBack:
                if(isEdtior){
                    DialogManager.showColsedilaog(this, new DialogManager.setRightBtnLinstner() {
                        @Override
                        public void clickRigthBtn() {
                            finish();
                        }
                    });
                }else {
                    finish();
                }
                break;
            case R.id.btnSubmit:
                if(checkItem()){
                    _AddDiscount();
                }
                break;
            case R.id.startDate:
                timeType=1;
                pvTime.show();
                break;
            case R.id.endDate:
                timeType=2;
                pvTime.show();
                break;
            case R.id.btnAdd:
                // Joins the ids already added with a comma after each one, for example ids 3 and 7
                // give "3,7,", and passes them to the picker screen as "selectedId".
                StringBuffer buffer = new StringBuffer();
                for (ItemAddLimitGood good: goodsList){
                    buffer.append(good.getGoodsId()+",");
                }
                Intent intent = new Intent(this,BuyLimitGoodsActivity.class);
                intent.putExtra("selectedId",buffer.toString());
                // Request code 0 is the one onActivityResult checks.
                startActivityForResult(intent,0);
                break;

            case R.id.linearLayout:
               _GetLimitSection();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==0&&resultCode==RESULT_OK&&data!=null){
            List<ItemLimitGoods> selectList = (List<ItemLimitGoods>) data.getSerializableExtra("selectList");
            for (ItemLimitGoods good:selectList){
                // New goods get their store price as the original price and empty discount price
                // and limit; they are appended, so earlier edits stay.
                goodsList.add(new ItemAddLimitGood(good.getId(),good.getStorePrice(),"","",good.getName()));
            }
            setList();
            isEdtior = true;
        }
    }

    /**
     * 显示已添加的商品
     * */
    private void setList(){
        // Clears both the container and views before rebuilding, keeping views in line with
        // goodsList; removing a row rebuilds everything the same way.
        listView.removeAllViews();
        views.clear();
        for (final ItemAddLimitGood item:goodsList){
            final View view = inflater.inflate(R.layout.item_editor_litmit_buy_view,null);
            TextView btnRemove = BaseViewHolder.get(view, R.id.btnRemove);
            TextView goodName = BaseViewHolder.get(view, R.id.goodName);
            TextView oldPrice = BaseViewHolder.get(view, R.id.oldPrice);

            EditText disPrice = BaseViewHolder.get(view, R.id.disPrice);
            EditText limitNum = BaseViewHolder.get(view, R.id.limitNum);

            goodName.setText(item.getGoodName());
            oldPrice.setText("￥"+item.getOldPrice());
            disPrice.setText(item.getDisPrice());
            // The input filter built with 2 is applied to the discount price, the field that
            // checkItem parses as a double.
            disPrice.setFilters(new InputFilter[]{new ZeroEditInputFilter(2)});
            limitNum.setText(item.getNumber());

            // Each watcher is given the row's item and a field key, so typed values are expected
            // to reach goodsList items, which submission reads.
            disPrice.addTextChangedListener(new LitmitBuyEditorWatcher(item,"disPrice"));
            limitNum.addTextChangedListener(new LitmitBuyEditorWatcher(item,"limitNum"));
            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goodsList.remove(item);
                    views.remove(view);
                    isEdtior=true;
                    setList();
                }
            });

            views.add(view);
            listView.addView(view);
        }
    }

    /**
     * 检查提交的数据是否符合规则
     */
    private boolean checkItem(){
        // An empty list passes here; _AddDiscount then reports that goods are missing.
        if(!ListUtils.isEmpty(goodsList)){
            for (int i=0;i<goodsList.size();i++){
                ItemAddLimitGood item = goodsList.get(i);
                // An empty price counts as 0, and a 0 discount price is rejected just below.
                double cutMoney = Double.parseDouble(TextUtils.isEmpty(item.getDisPrice())?"0":item.getDisPrice());
                double goodPrice = Double.parseDouble(TextUtils.isEmpty(item.getOldPrice())?"0": item.getOldPrice());

                if(cutMoney==0){
                    ToastHelper.getInstance()._toast("请检查第"+(i+1)+"项抢购价");
                    smoothScrollTo(i);
                    return false;
                }

                // The discount must be strictly below the original price: with an original of 50,
                // a discount of 50 is rejected and 49.9 passes.
                if(goodPrice<=cutMoney){
                    ToastHelper.getInstance()._toast("请检查第"+(i+1)+"项抢购价需小于原价");
                    smoothScrollTo(i);
                    return  false;
                }
            }
        }
        return true;
    }

    private void smoothScrollTo(final int position){
        // Posted to the handler so the scroll runs in a later message rather than inside the click
        // handling.
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0,views.get(position).getTop());
            }
        });
    }

    /**
     * Shows the confirmed sections as read-only labels, all in the same grey text.
     */
    private class GridViewAdapter extends BaseAdapter{
        private Context context;
        private List<ItemTime> times;
        private LayoutInflater inflater;

        public GridViewAdapter(Context context){
            this.context = context;
            times = new ArrayList<>();
            inflater = LayoutInflater.from(context);
        }

        public void setTimes(List<ItemTime> times){
            // Keeps the list it is given rather than copying it.
            this.times = times;
            notifyDataSetChanged();
        }

        public List<ItemTime> getTimes(){
            return this.times;
        }

        /**
         * Section ids each followed by a comma, for example sections 2 and 5 give "2,5,"; an empty
         * list gives "", which _AddDiscount rejects.
         */
        public String getTimesStr(){
            StringBuilder sb= new StringBuilder();;
            for (ItemTime item:this.times){
                sb.append(item.getId()+",");
            }
            return sb.toString();
        }
        @Override
        public int getCount() {
            return times.size();
        }

        @Override
        public ItemTime getItem(int position) {
            return times.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled cells and only inflates when none is given.
            if(convertView==null){
                convertView=inflater.inflate(R.layout.item_buy_limit_time_view,parent,false);
            }
            TextView timeName = BaseViewHolder.get(convertView, R.id.timeName);
            timeName.setText(getItem(position).getStartend());
            timeName.setTextColor(Color.parseColor("#666666"));

            return convertView;
        }
    }

    private void initTimePicker(){
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        long time=System.currentTimeMillis();
        selectedDate.setTimeInMillis(time);
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        int day = selectedDate.get(Calendar.DAY_OF_MONTH);
        // Starts the picker on today's date; the time of day in the Calendar is not cleared.
        selectedDate.set(year,month,day);
        //时间选择器
        Calendar STARTDATE = Calendar.getInstance();
        STARTDATE.set(2000, 1, 1);
        Calendar ENDDATE = Calendar.getInstance();
        ENDDATE.set(2099, 12, 31);
        pvTime=new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Both the start and end fields use this one picker; timeType, set by the field
                // that was clicked, decides which field gets the text.
                String time = getTime(date);
                isEdtior=true;
                switch (timeType){
                    case 1:
                        startDate.setText(time);
                        break;
                    case 2:
                        endDate.setText(time);
                        break;
                }

            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelColor(ContextCompat.getColor(this,R.color.app_red))
                .setSubmitColor(ContextCompat.getColor(this,R.color.app_red))
                .isDialog(false)
                .setOutSideCancelable(true)
                .setDividerColor(Color.BLACK)
                .setContentSize(20)
                .setLabel("年","月","日","时","分","秒")
                .setDate(selectedDate)
                .setRangDate(STARTDATE, ENDDATE)
                .build();
    }

    private String getTime(Date date){//可根据需要自行截取数据显示
        // Produces year-month-day text, the form that is sent as beginDate and endDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /*获取抢购时间段*/
    private void _GetLimitSection(){
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetLimitSection");

        Xutils.getInstance().post("http://www.mall.example/webApi/Handler/loginApi.ashx",map,new Xutils.XCallBack() {
            @Override
            public void onResponse(final String result) {

                GetLimitSectionResponse response = new Gson().fromJson(result, GetLimitSectionResponse.class);

                // A failed request or a code other than "1" leaves the panel closed with no
                // message.
                if (response==null||!"1".equals(response.getCode())){
                    return;
                }
                buyLimitTimeAdapter.setTimes(response.getSectionList());
              // Expanding only after the adapter is filled means the panel never opens on a stale
              // or empty list from this call.
              mExpandView.expand();
            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    /*提交折扣信息*/
    private void _AddDiscount(){
        String beginDate = startDate.getText().toString();
        String endtime =endDate.getText().toString();
        String sectionstr =gridViewAdapter.getTimesStr();
        String goodstr ="";
        if(!ListUtils.isEmpty(goodsList)){
            for (ItemAddLimitGood good:goodsList){
                // Empty limits are written back as "-1" into the items themselves before
                // serialisation, so they stay "-1" if validation then fails.
                if(TextUtils.isEmpty(good.getNumber())){
                    good.setNumber("-1");
                }
            }
            goodstr=new Gson().toJson(goodsList);
        }
        if(TextUtils.isEmpty(beginDate)){
            ToastHelper.getInstance()._toast("设置限时抢购开始时间");
        }else if(!TextUtils.isEmpty(endtime)&&DateUtil.compareDate2(beginDate,endtime)==-1){
            ToastHelper.getInstance()._toast("请检查结束时间");
        }else if(TextUtils.isEmpty(sectionstr)){
            ToastHelper.getInstance()._toast("请设置时间段");
        }else if(TextUtils.isEmpty(goodstr)){
            ToastHelper.getInstance()._toast("请添加商品");
        }else {
            Map<String, String> map = new HashMap<>();
            map.put("action", "AddDiscount");
            map.put("storeId", UserUitls.getStoreId());
            map.put("beginDate", beginDate);
            map.put("endDate", endtime);
            map.put("sectionstr", sectionstr);
            map.put("goodstr", goodstr);

            // Created for this request only and dismissed in both callbacks.
            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();
            Xutils.getInstance().post("http://www.mall.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    MessageResponse response = new Gson().fromJson(result,MessageResponse.class);
                    if(dialog!=null&&dialog.isShowing()){
                        dialog.dismiss();
                    }
                    if(response!=null){
                        // On success the list screen is told to reload before this screen closes;
                        // the server message is shown whatever the code.
                        if("1".equals(response.getCode())){
                            sendBroadcast(new Intent(BuyLimitActivity.TAG));
                            finish();
                        }
                        ToastHelper.getInstance()._toast(response.getMessage());
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    if(dialog!=null&&dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
