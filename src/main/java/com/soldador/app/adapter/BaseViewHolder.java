package com.soldador.app.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用的 ViewHolder：子 View 查找一次后缓存在行 View 的 tag 中。
 * The row's tag is taken over by this cache, so callers must not set their own tag on it.
 */
public class BaseViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
