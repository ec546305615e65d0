/*
 * A full-size horizontal row that centres its children along the bottom edge, raised by 100 scaled
 * units of bottom padding. The GuideLayout host is stored but never read here.
 */
package com.bravanex.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;

final class BottomBarLayout extends LinearLayout {

    private GuideLayout host;

    public BottomBarLayout(final GuideLayout g, final Activity act) {
        super(act);
        this.host = g;
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        this.setPadding(0, 0, 0, BitmapUtils.scaledSize(act, 100));
    }
}
