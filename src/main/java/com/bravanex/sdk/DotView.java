/*
 * Small indicator dot for a GuideLayout, sized 55 by 10 scaled units from the host's activity. It
 * draws a filled circle whose colour depends on the selected flag, decoding and parsing that
 * colour on every draw.
 */
package com.bravanex.sdk;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

final class DotView extends View {

    private final int width;
    private final int height;
    private GuideLayout host;
    private boolean selected;
    private static final byte[] encodedColors = {44, -5, -55, -93, 27, -20, 8, -9, -2, -26, 16, -12, 0, -8, -4, 3};

    public DotView(final GuideLayout p, final Activity act) {
        super(act);
        this.host = p;
        this.width = BitmapUtils.scaledSize(host.activity, 55);
        this.height = BitmapUtils.scaledSize(host.activity, 10);
        this.selected = false;
        this.setLayoutParams(new FrameLayout.LayoutParams(this.width, this.height));
    }

    // Rebuilds a string from the delta-encoded byte table.
    private static String decodeString(final int startSel, final int lengthSel, final int offsetSel) {
        final byte[] table = encodedColors;
        // Every call passes encodedColors[12], which is 0, so each string has 7 bytes. index is
        // used before it is raised, so offsetSel 0 reads entries 4 to 9 and offsetSel 1 reads
        // entries 10 to 15, the last in the table.
        int current = 35 - startSel * 3;
        int index = offsetSel * 6 + 4;
        final int length = lengthSel * 3 + 7;
        final byte[] bytes = new byte[length];
        final int last = length - 1;
        int pos = 0;
        if (table == null) {
            current = index + last + 6;
            index++;
        }
        while (true) {
            bytes[pos] = (byte) current;
            if (pos == last) {
                // String(byte[], int hibyte) with hibyte 0 turns each byte b into the character b
                // & 0xFF.
                return new String(bytes, 0);
            }
            pos++;
            current = table[index++] + current + 6;
        }
    }

    private void drawDot(final Canvas canvas, final int color) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawColor(Color.TRANSPARENT);
        // The radius is half the height, so the diameter equals the view height. At scale 2 the
        // circle sits at (55, 10) in a 110-pixel-wide view with radius 10.
        canvas.drawCircle(this.width / 2, this.height / 2, this.height / 2, paint);
    }

    @Override
    protected final void dispatchSetSelected(final boolean selected) {
        // View.setSelected updates its own state and requests a redraw before calling this hook,
        // so onDraw sees the new flag.
        this.selected = selected;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (this.selected) {
            drawDot(canvas, Color.parseColor(decodeString(encodedColors[12], encodedColors[12], encodedColors[12] + 1)));
        } else {
            drawDot(canvas, Color.parseColor(decodeString(encodedColors[12], encodedColors[12], encodedColors[12])));
        }
    }
}
