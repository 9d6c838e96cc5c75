/* Stand-in for the FlexboxLayoutManager of Google's flexbox-layout library (com.google.android.flexbox), whose served build is for AndroidX, not the support library 28 used here: only the members this app calls. */
package com.google.android.flexbox;

/** Values for FlexboxLayoutManager.setFlexWrap. */
public final class FlexWrap {

    /** Items that do not fit in the row start a new row. */
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
