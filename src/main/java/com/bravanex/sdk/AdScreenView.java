/*
 * Builds a full-screen ad page entirely in the constructor: a background colour, an image slot, a
 * pre-ticked agree box and a bottom-anchored action button. Unlike SplashView, it picks and caches
 * the ad synchronously on the calling thread. If an ad is found, the button switches from
 * ScreenCloseListener to ScreenDownloadListener, and the ad's image file is decoded, shrunk to a
 * share of the screen's short side and shown. release() notifies the listener and frees the
 * bitmaps, and both button handlers end with it.
 */
package com.bravanex.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class AdScreenView extends LinearLayout {

    /**
     * Action button size in pixels, 280 by 80 scaled units, passed to the SelectableTextView
     * constructor as well as to setWidth and setHeight.
     */
    private final int width;
    private final int height;
    private volatile JsonRecord ad = null;
    public AdCloseListener listener = null;
    private ImageView imageView;
    /**
     * Instance initializers run before the constructor body, and decodeString needs only the
     * static table, which is ready by then. This call reads entries 10 to 12 and the button text
     * reads entries 13 to 15.
     */
    private volatile String agreeText = decodeString(0, 5, 0);
    private volatile String buttonText = decodeString(8096, 8, 0);
    ScalableCheckBox agreeBox;
    private SelectableTextView actionButton;
    final Context context;
    private static final short[] encodedChars = {81, -64, -84, -104, -10474, -10455, -10504, -10457, -10459, -10413, 20098, 4588, -10499, -9124, -7821, -20098, -10524, -10411, -10503, -10453, -10461, -10457, -10474, -10506, -10455, -10414, -10502, -10453};

    public AdScreenView(final Activity p) {
        super(p);
        this.context = p;
        this.width = BitmapUtils.scaledSize(p, 280);
        this.height = BitmapUtils.scaledSize(p, 80);
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, which
        // would abort the constructor; this string comes from entries 16 to 21.
        this.setBackgroundColor(Color.parseColor(decodeString(1, 11, 1)));

        imageView = new ImageView(this.context);
        imageView.setPadding(0, BitmapUtils.scaledSize(this.context, 80), 0, 0);
        this.addView(imageView);

        agreeBox = new ScalableCheckBox(this.context);
        agreeBox.setHeight(BitmapUtils.scaledSize(this.context, 42));
        agreeBox.setChecked(true);
        agreeBox.setText(agreeText);
        agreeBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapUtils.scaledSize(this.context, 24));
        agreeBox.setTextColor(Color.rgb(100, 100, 100));

        LinearLayout agreeLayout = new LinearLayout(this.context);
        agreeLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        agreeLayout.setOrientation(LinearLayout.VERTICAL);
        agreeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        agreeLayout.addView(agreeBox);
        agreeLayout.setPadding(0, BitmapUtils.scaledSize(this.context, 28), 0, 0);
        this.addView(agreeLayout);

        // The two colours come from entries 22 to 27, the last in the table, and from entries 4 to
        // 9, because offsetSel -1 puts the first read at index 4.
        actionButton = new SelectableTextView(this.context, width, height, Color.parseColor(decodeString(1, 17, 1)), Color.parseColor(decodeString(1, -1, 1)));
        actionButton.setWidth(width);
        actionButton.setHeight(height);
        actionButton.setText(buttonText);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapUtils.scaledSize(this.context, 32));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(Color.WHITE);
        // Close-only default, replaced below by ScreenDownloadListener when an ad record is found.
        actionButton.setOnClickListener(new ScreenCloseListener(this));

        LinearLayout buttonBar = new LinearLayout(this.context);
        buttonBar.setOrientation(VERTICAL);
        buttonBar.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonBar.setPadding(0, 0, 0, BitmapUtils.scaledSize(this.context, 100));
        buttonBar.addView(actionButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        LinearLayout bottomLayout = new LinearLayout(this.context);
        bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        bottomLayout.setGravity(Gravity.BOTTOM);
        bottomLayout.addView(buttonBar, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(bottomLayout);

        // With no ad, the page keeps the close-only button and an empty image slot.
        this.ad = BravaNexManager.pickRandomItem(p);
        if (this.ad != null) {
            this.ad.setToken(BravaNexManager.getStatusText());
            AdCache.cache(this.ad);
            actionButton.setOnClickListener(new ScreenDownloadListener(this, this.ad));
            try {
                String localPath = this.ad.imageFile.getAbsolutePath();
                Bitmap bm = BitmapFactory.decodeFile(localPath);
                if (bm != null) {
                    double targetWidth = BravaNexManager.getScreenMinSize();
                    double originWidth = BravaNexManager.getMaxScreenSize();
                    // Example: a short side of 720 and a long side of 1280 give a ratio of 0.5625,
                    // so the image is scaled to width 576. A 1080 by 1440 screen gives 0.75, which
                    // is at least 0.749, so the width is 702. A zero short side skips scaling.
                    if (targetWidth > 0.001) {
                        double ratio = targetWidth / originWidth;
                        if (ratio >= 0.749) {
                            targetWidth = targetWidth * 0.65;
                        } else {
                            targetWidth = targetWidth * 0.8;
                        }
                        Bitmap tempBitmap = BitmapUtils.scaleBitmap(bm, targetWidth, 0.0);
                        // Scaling hands back the same bitmap at the same size or on failure.
                        if (tempBitmap != bm) {
                            bm.recycle();
                        }
                        bm = tempBitmap;
                    }
                    imageView.setImageBitmap(bm);
                }
            } catch (Exception e) {
            }
        }
    }


    // Rebuilds a string from the delta-encoded char table.
    private static String decodeString(final int startSel, final int offsetSel, final int lengthSel) {
        // A string has lengthSel*3+4 characters and starts at startSel*3+32. index is raised
        // before each read, so offsetSel 5 with length 4 reads entries 10, 11 and 12. Each later
        // character is the previous one minus the entry minus 10457, cast to char.
        int current = startSel * 3 + 32;
        final int length = lengthSel * 3 + 4;
        final short[] table = encodedChars;
        int index = offsetSel + 4;
        final char[] chars = new char[length];
        final int last = length - 1;
        int pos = -1;
        if (table == null) {
            current = current - last - 10457;
        }
        while (true) {
            pos++;
            index++;
            chars[pos] = (char) current;
            if (pos == last) {
                return new String(chars);
            }
            current = current - table[index] - 10457;
        }
    }

    /**
     * Notifies the listener, then drops the image bitmap, any bitmap background and the drawing
     * cache. Each step has its own try, so a failure in one, such as ClassCastException from a
     * non-bitmap drawable, does not skip the rest.
     */
    public final void release() {
        if (listener != null) {
            listener.onClose();
        }
        try {
            Bitmap bm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            bm.recycle();
            imageView.setImageBitmap(null);
        } catch (Exception e) {
        }
        // The constructor sets a colour background, so this branch runs only if a bitmap
        // background was set later.
        if (getBackground() instanceof BitmapDrawable) {
            try {
                Bitmap bm = ((BitmapDrawable) getBackground()).getBitmap();
                bm.recycle();
                setBackgroundDrawable(null);
            } catch (Exception e) {
            }
        }
        try {
            destroyDrawingCache();
        } catch (Exception e) {
        }
        System.gc();
    }
}
