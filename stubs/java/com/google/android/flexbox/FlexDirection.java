/* Stand-in for the FlexboxLayoutManager of Google's flexbox-layout library (com.google.android.flexbox), whose served build is for AndroidX, not the support library 28 used here: only the members this app calls. */
package com.google.android.flexbox;

/** Values for FlexboxLayoutManager.setFlexDirection. */
public final class FlexDirection {

    /** Items run in rows, left to right. */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
