package com.soldador.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soldador.app.AppHost;
import com.soldador.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Choosing a good's category from the platform's tree (ClassifyActivity, opened by the goods editors). */
@RunWith(RobolectricTestRunner.class)
public class ClassifyTest {

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        AppHost.signIn("takeout");
    }

    @Test
    public void walkTheTreeDownAndChooseASubcategory() throws Exception {
        ClassifyActivity classify = open("礼盒");
        ListView list = (ListView) classify.findViewById(R.id.listView);
        assertFalse(classify.findViewById(R.id.itemName).isShown());
        assertEquals(Arrays.asList("餐饮美食", "饮品", "日用百货"), rows(list));
        assertEquals(Arrays.asList("餐饮美食"), steps(classify));

        list.performItemClick(null, 2, 2);
        assertEquals(Arrays.asList("日用百货"), steps(classify));
        View next = classify.findViewById(R.id.next);
        assertTrue(next.isShown() && next.isEnabled());
        next.performClick();
        assertEquals(Arrays.asList("纸品", "清洁用品"), rows(list));
        assertEquals(Arrays.asList("日用百货 >", "纸品"), steps(classify));
        list.performItemClick(null, 1, 1);
        classify.findViewById(R.id.btnOk).performClick();

        assertTrue(classify.isFinishing());
        Intent result = Shadows.shadowOf(classify).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(classify).getResultCode());
        assertEquals("3002", result.getStringExtra("cateId"));
        assertEquals("清洁用品", result.getStringExtra("cateName"));
    }

    @Test
    public void backReturnsToTheUpperLevelAndTheSuggestionCanBeTaken() throws Exception {
        ClassifyActivity classify = open("鲜榨橙汁");
        ListView list = (ListView) classify.findViewById(R.id.listView);
        TextView suggestion = (TextView) classify.findViewById(R.id.itemName);
        assertTrue(suggestion.isShown());
        assertEquals("果汁", suggestion.getText().toString());

        list.performItemClick(null, 1, 1);
        classify.findViewById(R.id.next).performClick();
        assertEquals(Arrays.asList("奶茶", "果汁", "碳酸饮料"), rows(list));
        assertFalse(classify.findViewById(R.id.next).isEnabled());
        classify.findViewById(R.id.back).performClick();
        assertEquals(Arrays.asList("餐饮美食", "饮品", "日用百货"), rows(list));
        assertFalse(classify.findViewById(R.id.back).isEnabled());
        classify.findViewById(R.id.btnOk).performClick();
        assertEquals("20", Shadows.shadowOf(classify).getResultIntent().getStringExtra("cateId"));

        classify = open("鲜榨橙汁");
        classify.findViewById(R.id.itemName).performClick();
        // the suggestion has no level below it
        assertFalse(classify.findViewById(R.id.next).isEnabled());
        classify.findViewById(R.id.btnOk).performClick();
        Intent result = Shadows.shadowOf(classify).getResultIntent();
        assertEquals("2002", result.getStringExtra("cateId"));
        assertEquals("果汁", result.getStringExtra("cateName"));
    }

    private static ClassifyActivity open(String goodsName) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class).putExtra("goodsName", goodsName);
        ClassifyActivity classify = AppHost.open(ClassifyActivity.class, intent);
        AppHost.settle();
        return classify;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.classifyName)).getText().toString());
        }
        return rows;
    }

    private static List<String> steps(Activity classify) {
        ViewGroup steps = (ViewGroup) classify.findViewById(R.id.stepLayout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < steps.getChildCount(); i++) {
            texts.add(((TextView) steps.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
