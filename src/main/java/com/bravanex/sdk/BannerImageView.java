/*
 * An ImageView that fills its FrameLayout parent and uses CENTER_CROP, so it covers the whole area
 * while keeping the aspect ratio. It stores its GuideLayout host and index but never reads either.
 */
package com.bravanex.sdk;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class BannerImageView extends ImageView {

    private GuideLayout host;
    @SuppressWarnings("unused")
    private int index;

    public BannerImageView(final GuideLayout p, final Activity act, final int idx) {
        super(act);
        this.host = p;
        this.index = idx;
        final FrameLayout.LayoutParams fLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        this.setLayoutParams(fLayout);
        this.setScaleType(ScaleType.CENTER_CROP);
    }

}
