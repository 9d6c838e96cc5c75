/*
 * Lets the user type a product search term, keeps past searches as a most-recent-first row of tag
 * chips, and opens GoodsResultActivity with the chosen term. The history is saved as a JSON array
 * of one-entry maps under the shared-preference key "goodSearch". searchList is the in-memory copy
 * that AdapterTag draws, so each change to it is followed by notifyDataSetChanged and a rewrite of
 * that key. onCreate injects the views before initView runs, and initView builds searchList and
 * the adapter before getHistory loads into them.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.AdapterTag;
import com.soldador.app.utils.ScreenUtils;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_goods_search)
public class GoodsSearchActivity extends BaseNewActivity implements View.OnClickListener {

    @ViewInject(R.id.btnBack)
    private ImageView btnBack;//返回按钮
    @ViewInject(R.id.edit_r)
    private EditText edit_r;//搜索框
    @ViewInject(R.id.tv_search)
    private TextView tv_search;//搜索
    @ViewInject(R.id.recyc)
    private RecyclerView recyc;//搜索历史列表
    @ViewInject(R.id.delete)
    private ImageView delete;//删除全部历史

    private AdapterTag adapterDetailsChoice;

    private String searchStr;//搜索内容

    /**
     * Each entry has the single key "name", and index 0 is the most recent term. A new term first
     * drops the last entry when the list already holds 10 or more, so a list that starts at 10 or
     * fewer never grows past 10.
     */
    private List<Map<String, String>> searchList;//搜索的历史数据

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; initView calls methods on them, so this has to run first.
        x.view().inject(this);
        // Pairs with removeActivity in onDestroy.
        SampleApplicationLike.getInstance().AddActivity(this);
        initView();
    }

    private void initView() {
        searchList = new ArrayList<>();

        tv_search.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        delete.setOnClickListener(this);

        ScreenUtils.InputShow(this, edit_r);
        // The adapter is given the same list object, so later edits to searchList show after a
        // notifyDataSetChanged call.
        adapterDetailsChoice = new AdapterTag(mContext, searchList);
        recyc.setAdapter(adapterDetailsChoice);
        // Relies on searchList, the adapter and recyc all being set up above.
        getHistory();

        // Lays the chips out left to right, starts at the left edge, and wraps them onto new rows
        // when a row is full.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyc.setLayoutManager(flexboxLayoutManager);

        adapterDetailsChoice.setOnItemClickLitener(new AdapterTag.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Moves the tapped chip to the front before saving and searching: with history [a,
                // b, c], tapping c (position 2) gives [c, a, b].
                searchStr = searchList.get(position).get("name");
                Map<String, String> theMap = searchList.get(position);
                searchList.remove(position);
                searchList.add(0, theMap);
                adapterDetailsChoice.notifyDataSetChanged();
                SharePreUtil.putString(mContext, "goodSearch", new Gson().toJson(searchList));
                startActivity(new Intent(mContext, GoodsResultActivity.class).putExtra("goodsName", searchStr));
            }
        });


    }

    private void getHistory() {
        // Clearing first means a reload after the delete button does not append the old entries a
        // second time.
        searchList.clear();
        String goodSearch = SharePreUtil.getString(mContext, "goodSearch", "");
        // An empty string stands for no history, both as the read default and as the value the
        // delete button writes; the recycler is hidden in that case.
        if (!"".equals(goodSearch)) {
            ArrayList<Map<String, String>> search = new Gson().fromJson(goodSearch,
                    new TypeToken<List<Map<String, String>>>() {
                    }.getType());
            // Gson reads the stored array back into maps with the same "name" key that the adapter
            // and the click handlers use.
            searchList.addAll(search);
            if (searchList.size() != 0) {
                recyc.setVisibility(View.VISIBLE);
                adapterDetailsChoice.notifyDataSetChanged();
            } else {
                recyc.setVisibility(View.GONE);
            }
        } else {
            recyc.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                ScreenUtils.InputHide(this);
                finish();
                break;
            case R.id.tv_search:
                // Trimmed, so a term made only of spaces counts as empty and is rejected.
                searchStr = edit_r.getText().toString().trim();
                if ("".equals(searchStr)) {
                    ToastHelper.getInstance()._toast("请输入商品名称");
                    return;
                }
                boolean hasStr = false;
                int hasPosition = 0;
                // The loop runs to the end, so if a term appears more than once, hasPosition ends
                // on the last match.
                for (int i = 0; i < searchList.size(); i++) {
                    String name = searchList.get(i).get("name");
                    if (searchStr.equals(name)) {
                        hasStr = true;
                        hasPosition = i;
                    }
                }
                // Example: with 10 saved terms and a new term "x", the last entry is removed and
                // "x" goes to index 0, leaving 10. An existing term is instead moved to index 0,
                // keeping the size.
                if (hasStr == false) {//未存储该关键字
                    //添加到集合的最前面;
                    if (searchList.size() < 10) {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", searchStr);
                        searchList.add(0, map);
                    } else {
                        searchList.remove(searchList.size() - 1);
                        Map<String, String> map = new HashMap<>();
                        map.put("name", searchStr);
                        searchList.add(0, map);
                    }
                } else {//存储该关键字
                    //将该关键字放置最前
                    Map<String, String> getMap = searchList.get(hasPosition);
                    searchList.remove(hasPosition);
                    Map<String, String> map = new HashMap<>();
                    map.put("name", getMap.get("name"));
                    searchList.add(0, map);
                }
                adapterDetailsChoice.notifyDataSetChanged();
                SharePreUtil.putString(mContext, "goodSearch", new Gson().toJson(searchList));
                startActivity(new Intent(mContext, GoodsResultActivity.class).
                        putExtra("goodsName", searchStr));
                break;
            case R.id.delete:
                // Writing the empty string and reloading clears searchList and hides the recycler.
                SharePreUtil.putString(mContext, "goodSearch", "");
                getHistory();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard and closes the screen. The method returns true for every key and
        // never calls super, so no key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ScreenUtils.InputHide(this);
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this screen from the application instance, matching the AddActivity call in
        // onCreate.
        SampleApplicationLike.getInstance().removeActivity(this);
    }
}
