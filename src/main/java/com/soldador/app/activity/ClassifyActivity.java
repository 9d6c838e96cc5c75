/*
 * Lets a merchant pick a category from a tree that GoodEdiorModel loads for the goods name from
 * the intent. The list shows one level at a time, and an optional extra item above it comes from
 * the same load callback. "Next" descends into the selected item's children after storing the
 * current level and selection in stepMap under the current depth. "Back" restores the stored
 * level. A breadcrumb of level names in stepList is redrawn into stepLayout after each move.
 * cateId and cateName always hold the current choice, which btnOk returns to the caller.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.adapter.ClassifyAdapter;
import com.soldador.app.bean.ItemClassify;
import com.soldador.app.model.GoodEdiorModel;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/***
 * 商家-频道分类选择
 */

public class ClassifyActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private ClassifyAdapter adapter;
    private String goodsName;
    private GoodEdiorModel model;
    /**
     * Current selection; updated on every list click, level change or top-item click, and returned
     * by btnOk.
     */
    private String cateId;
    private String cateName;
    /**
     * Container of the top item; hidden until the load callback supplies a non-empty name.
     */
    private LinearLayout linearLayout;
    private TextView itemName;
    private LinearLayout stepLayout;
    private Button back;
    private Button btnOk;
    private Button next;
    /**
     * Key is the depth the user left; value is the list shown there and the position selected when
     * Next was pressed.
     */
    private Map<Integer, OptionItem> stepMap = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        goodsName = getIntent().getStringExtra("goodsName");
        initView();
        // initView must run first because it creates the model used here.
        model._GetCateList(goodsName, new GetCateListCallBack());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            // The tag is the {id, name} pair set in the load callback. Choosing it clears the list
            // selection (-1) and disables Next; Back stays enabled only while deeper levels have
            // been visited.
            case R.id.itemName:
                String[] str = (String[]) itemName.getTag();
                itemName.setBackgroundResource(R.drawable.shape_classify_btn_red);
                cateId = str[0];
                cateName = str[1];
                adapter.setSelectItem(-1);
                checkNextAndBack(next, true, back, stepMap.isEmpty());
                break;
            // Steps up one level and restores its saved list and selection. For example, from
            // depth 1 with stepMap {0: (2, list)}, step becomes 0, the list is restored with index
            // 2 selected, and Back is disabled.
            case R.id.back:
                step--;
                OptionItem backItem = stepMap.get(step);
                if (!ListUtils.isEmpty(backItem.getClassifies())) {
                    adapter.setClassifies(backItem.getClassifies());
                    adapter.setSelectItem(backItem.getPosition());
                    cateId = adapter.getItem(backItem.getPosition()).getCateId();
                    cateName = adapter.getItem(backItem.getPosition()).getItemName();
                    listView.setSelection(backItem.getPosition());
                    if (step == 0) {
                        // Passing false enables Next, since the restored item is the one that was
                        // expanded.
                        checkNextAndBack(next, false, back, true);
                    } else {
                        if (stepMap.get(step - 1) != null) {
                            checkNextAndBack(next, false, back, ListUtils.isEmpty(stepMap.get(step - 1).getClassifies()));
                        } else {
                            checkNextAndBack(next, false, back, true);
                        }
                    }
                    // Drops the last breadcrumb entry to match the level just left.
                    addStepView("", false);
                }
                // Back at the top level, all navigation state is reset.
                if (step == 0) {
                    stepMap.clear();
                    step = 0;
                    stepList.clear();
                }
                break;
            case R.id.btnOk:
                if (TextUtils.isEmpty(cateId) || TextUtils.isEmpty(cateName)) {
                    ToastHelper.getInstance()._toast("请选择分类");
                    break;
                }
                Intent data = new Intent();
                data.putExtra("cateId", cateId);
                data.putExtra("cateName", cateName);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.next:
                // Next is disabled after the top item is chosen, so the selection here is a list
                // index. The current level is saved before the list is swapped.
                ItemClassify item = adapter.getItem(adapter.getSelectItem());
                OptionItem optionItem = new OptionItem(adapter.getSelectItem(), adapter.getClassifies());
                stepMap.put(step, optionItem);
                // Descends only into items with children. For example, selecting an item whose
                // children are [A, B] shows A and B, selects A, makes A the choice, appends it to
                // the breadcrumb and raises step to 1.
                if (!ListUtils.isEmpty(item.getChild())) {
                    addStepView(item.getChild().get(0).getItemName(), true);
                    cateId = item.getChild().get(0).getCateId();
                    cateName = item.getChild().get(0).getItemName();
                    adapter.setClassifies(item.getChild());
                    adapter.setSelectItem(0);
                    step++;
                    checkNextAndBack(next,
                            ListUtils.isEmpty(item.getChild().get(0).getChild()),
                            back, false);
                }
                break;
        }
    }

    /**
     * A true flag disables that button and greys it out; false enables it in red. Callers pass
     * "has no children" for Next and "nothing to go back to" for Back.
     */
    private void checkNextAndBack(Button next, boolean nextList, Button back, boolean backList) {
        if (nextList) {
            next.setEnabled(false);
            next.setBackgroundResource(R.drawable.btn_gray);
            next.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            next.setEnabled(true);
            next.setBackgroundResource(R.drawable.edittext_red_bg);
            next.setTextColor(ContextCompat.getColor(this, R.color.app_red));
        }
        if (backList) {
            back.setEnabled(false);
            back.setBackgroundResource(R.drawable.btn_gray);
            back.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            back.setEnabled(true);
            back.setBackgroundResource(R.drawable.edittext_red_bg);
            back.setTextColor(ContextCompat.getColor(this, R.color.app_red));
        }
    }

    /**
     * Snapshot of one level: the list shown and the position selected when leaving it.
     */
    private class OptionItem {
        private int position;
        private List<ItemClassify> classifies;

        public OptionItem(int position, List<ItemClassify> classifies) {
            this.position = position;
            this.classifies = classifies;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<ItemClassify> getClassifies() {
            return classifies;
        }

        public void setClassifies(List<ItemClassify> classifies) {
            this.classifies = classifies;
        }
    }

    /**
     * Fills the first level and seeds the breadcrumb and the current choice with its first item;
     * the error callback changes nothing.
     */
    private class GetCateListCallBack implements GoodEdiorModel.GetCateListListener {
        @Override
        public void success(String id, List<ItemClassify> cateList, String name) {
            if (TextUtils.isEmpty(name))
                linearLayout.setVisibility(View.GONE);
            else {
                linearLayout.setVisibility(View.VISIBLE);
                itemName.setText(name);
                String[] str = new String[]{id, name};
                itemName.setTag(str);
            }
            if (!ListUtils.isEmpty(cateList)) {
                adapter.setClassifies(cateList);
                adapter.setSelectItem(0);
                // Back is always disabled at the first level; Next depends on whether item 0 has
                // children.
                checkNextAndBack(next, ListUtils.isEmpty(adapter.getItem(0).getChild()), back, true);
                addStepView(adapter.getItem(0).getItemName(), true);
                cateId = adapter.getItem(0).getCateId();
                cateName = adapter.getItem(0).getItemName();
            }
        }

        @Override
        public void error() {

        }
    }

    /**
     * Current depth in the tree, 0 at the first level; used as the stepMap key.
     */
    private int step = 0;
    /**
     * Breadcrumb names, one per visited level, drawn with " >" between them.
     */
    private List<String> stepList = new ArrayList<>();

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        stepLayout = (LinearLayout) findViewById(R.id.stepLayout);
        itemName = (TextView) findViewById(R.id.itemName);
        itemName.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ClassifyAdapter(this);

        listView.setAdapter(adapter);
        // Selecting a list row replaces the top-item choice and renames the last breadcrumb entry
        // instead of adding one.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemName.setBackgroundResource(R.drawable.shape_classify_btn_gray);
                adapter.setSelectItem(position);
                ItemClassify item = adapter.getItem(position);
                cateId = adapter.getItem(position).getCateId();
                cateName = adapter.getItem(position).getItemName();
                checkNextAndBack(next, ListUtils.isEmpty(item.getChild()), back, stepMap.isEmpty());
                ChangeStepView(adapter.getItem(position).getItemName());
            }
        });
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        linearLayout.setVisibility(View.GONE);
        model = new GoodEdiorModel().init(this);
    }

    /**
     * true appends a name; false removes the last one but keeps at least the first entry. The view
     * is then rebuilt from scratch.
     */
    private void addStepView(String stepName, boolean option) {
        if (option) {
            stepList.add(stepName);
        } else {
            int size = stepList.size();
            if (size - 1 > 0) {
                stepList = stepList.subList(0, size - 1);
            } else {
                stepList = stepList.subList(0, 1);
            }
        }
        // Duplicate names collapse to their first occurrence in order, so ["Food", "Fruit",
        // "Food"] becomes ["Food", "Fruit"].
        Set<String> set = new LinkedHashSet<>();
        set.addAll(stepList);
        stepList.clear();
        stepList.addAll(set);
        stepLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < stepList.size(); i++) {
            TextView mTv = new TextView(ClassifyActivity.this);
            mTv.setLayoutParams(params);
            mTv.setPadding(5, 0, 5, 0);
            mTv.setGravity(Gravity.CENTER);
            mTv.setTextColor(ContextCompat.getColor(this, R.color.app_text_color));
            mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // The last entry gets no separator, so the breadcrumb ends at the current level.
            if (i == stepList.size() - 1)
                mTv.setText(stepList.get(i));
            else
                mTv.setText(stepList.get(i) + " >");
            stepLayout.addView(mTv);
        }
    }

    /**
     * Replaces the last breadcrumb name, or adds it when the list is empty, and redraws without
     * removing duplicates.
     */
    private void ChangeStepView(String stepName) {
        if (ListUtils.isEmpty(stepList))
            stepList.add(stepName);
        else
            stepList.set(stepList.size() - 1 < 0 ? 0 : stepList.size() - 1, stepName);
        stepLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < stepList.size(); i++) {
            TextView mTv = new TextView(ClassifyActivity.this);
            mTv.setLayoutParams(params);
            mTv.setPadding(5, 0, 5, 0);
            mTv.setGravity(Gravity.CENTER);
            mTv.setTextColor(ContextCompat.getColor(this, R.color.app_text_color));
            mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            if (i == stepList.size() - 1)
                mTv.setText(stepList.get(i));
            else
                mTv.setText(stepList.get(i) + " >");
            stepLayout.addView(mTv);
        }
    }
}
