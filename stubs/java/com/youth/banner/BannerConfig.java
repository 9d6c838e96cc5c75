/* Stand-in for the Banner library (com.youth.banner), not served by any registry here: only the members this app calls. */
package com.youth.banner;

/** Values for Banner.setBannerStyle and Banner.setIndicatorGravity. */
public class BannerConfig {

    /** Banner style: a row of dots, one per image, the current one solid. */
    public static final int CIRCLE_INDICATOR = 1;

    /** Indicator gravity: centred (5 puts it left, 7 right). */
    public static final int CENTER = 6;
}
