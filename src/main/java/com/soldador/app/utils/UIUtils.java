/*
 * Restyles a group of tab views so that exactly one, picked by a zero-based index, looks selected
 * and the rest look plain. Each method takes the index, a Context for resolving color resources
 * and the views in positional order, where textN goes with tabN or lineN. The two tab methods give
 * the chosen tab white text on an app_blue background and the others app_text_color on white. The
 * order method turns the chosen label app_red and shows only its line view. Every view is
 * rewritten on each matching call, so the result does not depend on the previous selection.
 */
package com.soldador.app.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldador.app.R;

public class UIUtils {

    /**
     * Four-tab variant. The first two containers are FrameLayouts and the last two are
     * RelativeLayouts, but only setBackgroundColor, a View method, is called on them, so their
     * type does not matter here. The caller must pass text1 to text4 and tab1 to tab4 in the same
     * left-to-right order, or the highlight lands on a mismatched pair.
     */
    public static void MainActivityTabUI(
            int select,
            Context context,
            TextView text1,
            TextView text2,
            TextView text3,
            TextView text4,
            FrameLayout tab1,
            FrameLayout tab2,
            RelativeLayout tab3,
            RelativeLayout tab4) {
        // Each case writes all four texts and all four backgrounds, not just the old and new tab,
        // so no earlier index has to be tracked. There is no default branch: an index outside 0 to
        // 3 leaves all eight views as they were.
        switch (select) {
            case 0:
                // ContextCompat.getColor turns the color resource id into a packed ARGB int and
                // also works on API levels that lack Context.getColor.
                text1.setTextColor(ContextCompat.getColor(context, R.color.white));
                text2.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text3.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text4.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                tab1.setBackgroundColor(ContextCompat.getColor(context, R.color.app_blue));
                tab2.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tab3.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tab4.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                break;
            // For select = 1, text2 and tab2 get white on app_blue, and pairs 1, 3 and 4 get
            // app_text_color on white.
            case 1:
                text1.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text2.setTextColor(ContextCompat.getColor(context, R.color.white));
                text3.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text4.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                tab1.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tab2.setBackgroundColor(ContextCompat.getColor(context, R.color.app_blue));
                tab3.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tab4.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                break;
            // Same pattern for the third tab: only text3 turns white and only tab3 turns app_blue.
            case 2:
                text1.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text2.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text3.setTextColor(ContextCompat.getColor(context, R.color.white));
                text4.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                tab1.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tab2.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tab3.setBackgroundColor(ContextCompat.getColor(context, R.color.app_blue));
                tab4.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                break;

            // Index 3 is the last valid index here and highlights tab4, which is a RelativeLayout.
            case 3:
                text1.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text2.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text3.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text4.setTextColor(ContextCompat.getColor(context, R.color.white));
                tab1.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tab2.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tab3.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tab4.setBackgroundColor(ContextCompat.getColor(context, R.color.app_blue));
                break;
        }
    }

    /**
     * Three-tab variant with one FrameLayout and two RelativeLayout containers. It uses the same
     * white-on-app_blue scheme for the chosen tab and app_text_color on white for the others.
     */
    public static void MainActivityOutTabUI(
            int select,
            Context context,
            TextView text1,
            TextView text2,
            TextView text3,
            FrameLayout tab1,
            RelativeLayout tab2,
            RelativeLayout tab3) {
        // Indices 0 to 2 each highlight their own tab. For example, select = 0 makes text1 white
        // on an app_blue tab1, while text2 and text3 stay app_text_color on white.
        switch (select) {
            case 0:
                text1.setTextColor(ContextCompat.getColor(context, R.color.white));
                text2.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text3.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                tab1.setBackgroundColor(ContextCompat.getColor(context, R.color.app_blue));
                tab2.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tab3.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                break;
            case 1:
                text1.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text2.setTextColor(ContextCompat.getColor(context, R.color.white));
                text3.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                tab1.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tab2.setBackgroundColor(ContextCompat.getColor(context, R.color.app_blue));
                tab3.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                break;
            case 2:
                text1.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text2.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text3.setTextColor(ContextCompat.getColor(context, R.color.white));
                tab1.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tab2.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tab3.setBackgroundColor(ContextCompat.getColor(context, R.color.app_blue));
                break;

            // This method has no fourth tab, so index 3 resets all three texts to app_text_color
            // and all backgrounds to white, and no tab looks selected. Indices above 3 or below 0
            // match no case and leave the views untouched, keeping any earlier highlight.
            case 3:
                text1.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text2.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text3.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                tab1.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tab2.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                tab3.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                break;
        }
    }

    /**
     * Five-tab variant that changes no backgrounds. The chosen label turns app_red and its
     * matching line view is shown, while the four other labels go back to app_text_color and their
     * lines are hidden. The line views are TextViews, but only their visibility is changed.
     */
    public static void MainActivityOrderUI(
            int select,
            Context context,
            TextView text1,
            TextView text2,
            TextView text3,
            TextView text4,
            TextView text5,

            TextView line1,
            TextView line2,
            TextView line3,
            TextView line4,
            TextView line5,

            RelativeLayout tab1,
            RelativeLayout tab2,
            RelativeLayout tab3,
            RelativeLayout tab4,
            RelativeLayout tab5) {
        // For select = 2, text3 becomes app_red and line3 VISIBLE. text1, text2, text4 and text5
        // become app_text_color, and their lines become INVISIBLE.
        switch (select) {
            case 0:
                text1.setTextColor(ContextCompat.getColor(context, R.color.app_red));
                text2.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text3.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text4.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text5.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                // INVISIBLE rather than GONE keeps each hidden line's space in the layout, so the
                // row does not shift when the selection moves.
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.INVISIBLE);
                line4.setVisibility(View.INVISIBLE);
                line5.setVisibility(View.INVISIBLE);
                break;
            case 1:
                text1.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text2.setTextColor(ContextCompat.getColor(context, R.color.app_red));
                text3.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text4.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text5.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.INVISIBLE);
                line4.setVisibility(View.INVISIBLE);
                line5.setVisibility(View.INVISIBLE);
                break;
            case 2:
                text1.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text2.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text3.setTextColor(ContextCompat.getColor(context, R.color.app_red));
                text4.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text5.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.VISIBLE);
                line4.setVisibility(View.INVISIBLE);
                line5.setVisibility(View.INVISIBLE);
                break;

            // Index 3 marks the fourth label and its line in the same way.
            case 3:
                text1.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text2.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text3.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text4.setTextColor(ContextCompat.getColor(context, R.color.app_red));
                text5.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.INVISIBLE);
                line4.setVisibility(View.VISIBLE);
                line5.setVisibility(View.INVISIBLE);
                break;

            // Index 4 is the last case. With no default, values above 4 or below 0 leave the
            // labels and lines as they were, so an earlier label can stay marked.
            case 4:
                text1.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text2.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text3.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text4.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
                text5.setTextColor(ContextCompat.getColor(context, R.color.app_red));
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.INVISIBLE);
                line4.setVisibility(View.INVISIBLE);
                line5.setVisibility(View.VISIBLE);
                break;


        }
    }
}
