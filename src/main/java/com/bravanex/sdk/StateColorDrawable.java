/*
 * Drawable that paints its whole bounds in one colour; the owner view argument is not kept.
 */
package com.bravanex.sdk;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Fills its bounds with one colour; SelectableTextView uses one per state.
 */
final class StateColorDrawable extends Drawable {
    private final Paint paint = new Paint();

    StateColorDrawable(View owner, int color) {
        this.paint.setColor(color);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), this.paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        // This alpha replaces the colour's own alpha on the paint.
        this.paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        // Always reported as translucent, whatever the colour, so views behind are still drawn.
        return PixelFormat.TRANSLUCENT;
    }
}
