/*
 * Builds the right panel: a grey vertical layout whose right-aligned top bar holds one white
 * button, above a scrollable ContentView. The button's CancelClickListener nulls the shared
 * refresh handler and calls callback.onClose. The button label and the list category are built by
 * decode from the encoded table when the class loads.
 */
package com.bravanex.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bravanex.sdk.activity.BravaNexActivity;

/**
 * 右侧面板
 */
public final class RightPanel extends LinearLayout {
    /**
     * Read only by decode; each entry after the first character is added into the running
     * character value.
     */
    private static final short[] encoded = {81, -64, -84, -104, 3890, 3902, 3818, 3938, 3898, 3887, 3876, 3894, 3890, 3889,
            3870, 3905, 3886, 3816, 3939, 3890, -11991, 7113, 9667, -593, 11991};
    private final Context context;
    /**
     * Read by CancelClickListener; if null, the close button does nothing.
     */
    public final AdCloseListener callback;
    private ContentView content;
    /**
     * decode(-28787, 5, 5) yields 11 characters and reads table entries 10 to 19.
     */
    private static volatile String contentTitle = decode(-28787, 5, 5);
    private static volatile String hint = decode(-28769, 1, 8);

    public RightPanel(BravaNexActivity activity, FinishActivityAction listener) {
        super(activity);
        this.context = activity;
        this.callback = listener;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.rgb(230, 230, 230));
        Button button = new Button(this.context);
        button.setBackgroundColor(Color.WHITE);
        button.setWidth(BitmapUtils.scaledSize(this.context, 224));
        button.setHeight(BitmapUtils.scaledSize(this.context, 70));
        button.setPadding(0, 0, 0, 0);
        // decode(0, 0, 0) yields 6 characters from entries 20 to 24, the last index of the
        // 25-entry table.
        button.setText(decode(0, 0, 0));
        button.setTextColor(Color.rgb(35, 35, 35));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapUtils.scaledSize(this.context, 26));
        button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttonBar = new LinearLayout(this.context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        buttonBar.setPadding(BitmapUtils.scaledSize(this.context, 21), BitmapUtils.scaledSize(this.context, 21), BitmapUtils.scaledSize(this.context, 21), BitmapUtils.scaledSize(this.context, 11));
        buttonBar.setGravity(Gravity.RIGHT);
        buttonBar.setBackgroundColor(Color.rgb(230, 230, 230));
        buttonBar.addView(button);
        // Creating it starts the background load and replaces the process-wide refresh handler
        // with this list's handler.
        this.content = new ContentView(this.context, contentTitle);
        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        scrollView.addView(this.content);
        button.setOnClickListener(new CancelClickListener(this));
        addView(buttonBar);
        addView(scrollView);
    }

    // 解码内嵌的加密字符串
    private static String decode(int offset, int extra, int start) {
        short[] data = RightPanel.encoded;
        int length = extra + 6;
        int pos = 20 - start * 2;
        int index = 0;
        int value = -28672 - offset;
        char[] cs = new char[length];
        int last = length - 1;
        int cursor;
        if (data == null) {
            cursor = pos;
            cursor++;
            value = pos + value - 3887;
        } else {
            cursor = pos;
        }
        while (true) {
            cs[index] = (char) value;
            if (index == last) {
                return new String(cs);
            }
            index++;
            short s = data[cursor];
            cursor++;
            value = s + value - 3887;
        }
    }

}
