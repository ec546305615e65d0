/*
 * A horizontal layout holding a single full-width child View of the given colour and pixel height,
 * which serves as a coloured gap between rows.
 */
package com.bravanex.sdk;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public final class DividerView extends LinearLayout {
    public DividerView(Context context, int color, int height) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        View view = new View(context);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        view.setBackgroundColor(color);
        addView(view);
    }
}
