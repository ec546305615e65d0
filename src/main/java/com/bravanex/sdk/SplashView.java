/*
 * Full-screen splash that paints a vertical blue gradient, builds the ad widgets up front and then
 * starts AdLoaderThread to fill them. Until BindAdTask runs, the control panel is invisible, the
 * image shows the logo and the action button only closes. The loader and its posted tasks use the
 * package-private fields directly.
 */
package com.bravanex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravanex.sdk.activity.BravaNexActivity;

public final class SplashView extends LinearLayout {

    private static final short[] encodedChars = {37, -2, 75, -10, 2836, 22783, 19590, -9715, 2087, 14416, 3636, -8765, 8616,
            -27124, 2836, 2836, 2836, 2836, 2836, 2836, 2836, 2836, 2836, 2836, 2836, 2836, 2836, 1985, 2728, 8616,
            -27400, 27400, 67, 12355, -5379, 24, 8846};
    private static int reservedValue = 119;
    /**
     * Matches the 161 used in InfoPanelLayout and AdLoaderThread, so changing only one of them
     * makes the slot and the icon differ in size.
     */
    private final int imageSizeDp = 161;
    /**
     * Static initializers run in textual order, so encodedChars must stay declared above these two
     * fields. This call yields 24 characters from entries 4 to 26, and the button text yields 11
     * characters from entries 27 to 36.
     */
    private static volatile String agreeText = decodeString(1, 0, 1);
    private static volatile String buttonText = decodeString(0, 1, 0);
    /**
     * Written on the loader thread and read on the main thread by BindAdTask and
     * DownloadClickListener; it stays null when no record is available.
     */
    JsonRecord ad = null;
    final Context context;
    ImageView imageView;
    TextView titleView;
    TextView descView;
    ScalableCheckBox agreeBox;
    Button actionButton;
    public AdCloseListener listener = null;
    ControlPanelLayout controlPanel;

    public SplashView(BravaNexActivity act) {
        super(act);
        this.context = act;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        this.setPadding(BitmapUtils.scaledSize(this.context, 25), 0, BitmapUtils.scaledSize(this.context, 25), 0);
        // A full-screen ARGB_8888 bitmap uses 4 bytes per pixel, so a 720 by 1280 screen costs
        // 3,686,400 bytes.
        Bitmap bg = Bitmap.createBitmap(BravaNexManager.getScreenMinSize(), BravaNexManager.getMaxScreenSize(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bg);
        int[] colors = new int[]{Color.rgb(41, 169, 255), Color.rgb(146, 198, 255), Color.rgb(232, 242, 254)};
        // With null positions the three colours are spaced evenly down the screen height: strong
        // blue at the top, lighter in the middle and near white at the bottom.
        Shader shader = new LinearGradient(0f, 0f, 0f, BravaNexManager.getMaxScreenSize(), colors, null, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(shader);
        canvas.drawPaint(paint);
        Drawable drawable = new BitmapDrawable(bg);
        this.setBackgroundDrawable(drawable);
        imageView = new ImageView(this.context);
        imageView.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
        imageView.setMaxHeight(BitmapUtils.scaledSize(this.context, imageSizeDp));
        imageView.setMaxWidth(BitmapUtils.scaledSize(this.context, imageSizeDp));
        imageView.setMinimumHeight(BitmapUtils.scaledSize(this.context, imageSizeDp));
        imageView.setMinimumWidth(BitmapUtils.scaledSize(this.context, imageSizeDp));
        try {
            imageView.setImageBitmap(BravaNexManager.getLogoBitmap());
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleView = new TextView(this.context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapUtils.scaledSize(this.context, 36));
        titleView.setTextColor(Color.BLACK);
        descView = new TextView(this.context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapUtils.scaledSize(this.context, 32));
        descView.setTextColor(Color.BLACK);
        agreeBox = new ScalableCheckBox(this.context);
        agreeBox.setHeight(BitmapUtils.scaledSize(this.context, 28));
        agreeBox.setChecked(true);
        agreeBox.setText(agreeText);
        agreeBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapUtils.scaledSize(this.context, 16));
        agreeBox.setTextColor(Color.rgb(100, 100, 100));

        // Used as top and bottom padding rather than as a height, so the button is 50 scaled units
        // taller than its text.
        final int buttonHeight = BitmapUtils.scaledSize(this.context, 25);
        actionButton = new Button(this.context);
        actionButton.setPadding(0, buttonHeight, 0, buttonHeight);
        actionButton.setText(buttonText);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapUtils.scaledSize(this.context, 36));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(Color.BLACK);
        actionButton.setBackgroundColor(Color.argb(75, 133, 188, 255));
        actionButton.setOnClickListener(new ViewCloseListener(this));

        // Must come after the image, title, description and agree box are built, because the panel
        // and its InfoPanelLayout add those views.
        controlPanel = new ControlPanelLayout(this, this.context);
        // INVISIBLE keeps the panel's space, so the layout does not shift when BindAdTask shows
        // it.
        controlPanel.setVisibility(INVISIBLE);

        LinearLayout buttonBar = new LinearLayout(this.context);
        buttonBar.setOrientation(VERTICAL);
        buttonBar.setPadding(0, BitmapUtils.scaledSize(this.context, 250), 0, BitmapUtils.scaledSize(this.context, 60));
        buttonBar.addView(actionButton, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout bottomLayout = new LinearLayout(this.context);
        bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        bottomLayout.setGravity(Gravity.BOTTOM);
        bottomLayout.addView(buttonBar, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The button handles its own clicks, so this handler only fires for touches on the bar's
        // padding around the button.
        buttonBar.setOnClickListener(new DownloadClickListener(this));

        this.addView(controlPanel);
        this.addView(bottomLayout);

        AdLoaderThread loader = new AdLoaderThread(this, act);
        loader.start();
    }

    // Rebuilds a string from the delta-encoded char table.
    private static String decodeString(int offsetSel, int startSel, int lengthSel) {
        // index is raised before each read, so the reads run from entry index+1 to index+length-1.
        // Each character is the previous one plus the entry minus 2836, truncated to 16 bits by
        // the char cast.
        int length = lengthSel * 13 + 11;
        int index = 26 - offsetSel * 23;
        int current = startSel * 25139 + 32;
        short[] table = encodedChars;
        char[] chars = new char[length];
        int last = length - 1;
        int pos = -1;
        if (table == null) {
            current = index + last - 2836;
        }
        while (true) {
            pos++;
            chars[pos] = (char) current;
            index++;
            if (pos == last) {
                return new String(chars);
            }
            current = table[index] + current - 2836;
        }
    }

}
