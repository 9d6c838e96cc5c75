package com.soldador.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 可拖动排序的 ListView：moveItem(position) 选中一行后，手指上下拖动，
 * 选中的行随手指移到经过的位置，抬起手指结束。
 * Reordering changes the data list of the set com.soldador.app.view.BaseAdapter in place.
 */
public class SwapListView extends ListView {
    private boolean moving;
    private int dragPosition = INVALID_POSITION;
    private final Paint highlightPaint = new Paint();

    public SwapListView(Context context) {
        this(context, null);
    }

    public SwapListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwapListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        highlightPaint.setColor(0x33000000);
    }

    /**
     * 选中要移动的行，进入拖动模式
     */
    public void moveItem(int position) {
        dragPosition = position;
        moving = true;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (moving) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!moving) {
            return super.onTouchEvent(ev);
        }
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), y);
                if (target != INVALID_POSITION && target != dragPosition) {
                    swap(dragPosition, target);
                    dragPosition = target;
                }
                // 靠近上下边缘时滚动列表
                int edge = getHeight() / 6;
                if (y < edge) {
                    smoothScrollBy(-edge / 4, 0);
                } else if (y > getHeight() - edge) {
                    smoothScrollBy(edge / 4, 0);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moving = false;
                dragPosition = INVALID_POSITION;
                invalidate();
                break;
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void swap(int from, int to) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof BaseAdapter)) {
            return;
        }
        List list = ((BaseAdapter) adapter).getDataList();
        Object item = list.remove(from);
        list.add(to, item);
        ((BaseAdapter) adapter).notifyDataSetChanged();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (moving) {
            View child = getChildAt(dragPosition - getFirstVisiblePosition());
            if (child != null) {
                canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), highlightPaint);
            }
        }
    }
}
