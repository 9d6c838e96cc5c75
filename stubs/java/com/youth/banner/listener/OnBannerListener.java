/* Stand-in for the Banner library (com.youth.banner), not served by any registry here: only the members this app calls. */
package com.youth.banner.listener;

/** Told which page of a Banner was clicked. */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
