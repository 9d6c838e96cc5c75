/* Stand-in for the FlexboxLayoutManager of Google's flexbox-layout library (com.google.android.flexbox), whose served build is for AndroidX, not the support library 28 used here: only the members this app calls. */
package com.google.android.flexbox;

/** Values for FlexboxLayoutManager.setJustifyContent. */
public final class JustifyContent {

    /** Items of a row are packed at its start. */
    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
