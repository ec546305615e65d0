/*
 * Vertical panel for SplashView that stacks an InfoPanelLayout, a one-unit DividerView and a
 * tinted strip holding the splash's agree box. It reuses fields of the SplashView, so the
 * SplashView must create those widgets before building this panel, as its constructor does.
 */
package com.bravanex.sdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

final class ControlPanelLayout extends LinearLayout {

    private SplashView view;

    public ControlPanelLayout(final SplashView cover, final Context context) {
        super(context);
        this.view = cover;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.setPadding(0, BitmapUtils.scaledSize(context, 200), 0, BitmapUtils.scaledSize(context, 10));

        final InfoPanelLayout info = new InfoPanelLayout(view, context);
        LinearLayout rl = new LinearLayout(context);
        // Alpha 30 of 255 gives a faint white wash, matching the background of InfoPanelLayout.
        rl.setBackgroundColor(Color.argb(30, 255, 255, 255));
        rl.setPadding(BitmapUtils.scaledSize(context, 4), 0, 0, 0);
        rl.addView(view.agreeBox);

        this.addView(info);
        this.addView(new DividerView(context, Color.blue(200), 1));
        this.addView(rl);
    }
}
