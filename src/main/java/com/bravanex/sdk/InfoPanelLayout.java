/*
 * Horizontal row for SplashView: the splash's image view, sized 161 by 161 scaled units, sits on
 * the left, and a padded vertical column with the title and description views sits beside it, over
 * a faint white wash. It adopts views the SplashView created earlier, so those fields must be set
 * before this constructor runs.
 */
package com.bravanex.sdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

final class InfoPanelLayout extends LinearLayout {

    private SplashView view;

    public InfoPanelLayout(final SplashView cover, final Context context) {
        super(context);
        this.view = cover;
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.setBackgroundColor(Color.argb(30, 255, 255, 255));

        final LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(BitmapUtils.scaledSize(context, 6), 0, 0, 0);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        ll.addView(view.titleView);
        ll.addView(view.descView);

        this.addView(view.imageView, BitmapUtils.scaledSize(context, 161), BitmapUtils.scaledSize(context, 161));
        this.addView(ll);
    }
}
