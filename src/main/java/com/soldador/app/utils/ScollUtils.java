package com.soldador.app.utils;

import android.os.Handler;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

/**
 * Brings a field of a long form into sight, e.g. the one a check found wrong.
 */
public class ScollUtils {

    /**
     * Scrolls so that the view's top is at the top of the scroll view. The view may sit deep
     * inside the scroll view's content; its offset is summed up the parents. The scroll is posted
     * to the handler so that it runs after the current layout pass.
     */
    public static void scollToView(final ScrollView scrollView, final View view, Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int top = 0;
                View child = view;
                ViewParent parent = child.getParent();
                while (child != scrollView && parent instanceof View) {
                    top += child.getTop();
                    child = (View) parent;
                    parent = child.getParent();
                }
                scrollView.smoothScrollTo(0, top);
            }
        });
    }
}
