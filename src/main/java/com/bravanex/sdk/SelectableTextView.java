/*
 * Gives a TextView a fixed pixel width and height and a StateListDrawable background. The
 * background uses pressedColor while the view is pressed or focused and normalColor otherwise.
 * Each colour is wrapped in a StateColorDrawable that is given this view, and the sizes are also
 * kept in package-visible fields.
 */
package com.bravanex.sdk;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

public final class SelectableTextView extends TextView {
    Context context;
    final int width;
    final int height;

    public SelectableTextView(Context context, int width, int height, int normalColor, int pressedColor) {

        super(context);
        this.context = context;
        this.width = width;
        this.height = height;
        setWidth(width);
        setHeight(height);

        StateListDrawable drawable = new StateListDrawable();
        // Pressed and focused both use the pressed colour.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new StateColorDrawable(this, pressedColor));
        drawable.addState(new int[]{android.R.attr.state_focused}, new StateColorDrawable(this, pressedColor));
        // The empty state set matches any state and StateListDrawable uses the first matching
        // entry, so this entry must come last or the pressed colour would never show.
        drawable.addState(new int[0], new StateColorDrawable(this, normalColor));
        setBackgroundDrawable(drawable);
    }
}
