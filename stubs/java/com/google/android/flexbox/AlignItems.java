/* Stand-in for the FlexboxLayoutManager of Google's flexbox-layout library (com.google.android.flexbox), whose served build is for AndroidX, not the support library 28 used here: only the members this app calls. */
package com.google.android.flexbox;

/** Values for FlexboxLayoutManager.setAlignItems. */
public final class AlignItems {

    /** Every item in a row takes the height of the row's tallest item. */
    public static final int STRETCH = 4;

    private AlignItems() {
    }
}
