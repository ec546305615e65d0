/*
 * Builds the left panel: a grey vertical layout whose top bar holds one white button, above a
 * scrollable ContentView. The button's ConfirmClickListener clears the shared refresh handler and
 * calls callback.onClose. Both the button label and the list's category are produced by decode
 * from the encoded table when the class loads.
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
 * 左侧面板
 */
public final class LeftPanel extends LinearLayout {
    /**
     * Read only by decode; each entry after the first character changes the running character
     * value.
     */
    private static final short[] encoded = {77, -65, -30, -99, -3890, -3902, -3818, -3938, -3898, -3887, -3884, -3897, -3888,
            -3816, -3939, -3890, 11991, -7113, -9667, 593, -11991};
    private static int seed = 247;
    private final Context context;
    /**
     * Read by ConfirmClickListener; if null, the button does nothing.
     */
    public final AdCloseListener callback;
    /**
     * Package-visible so ConfirmClickListener can reach clearHandler through it.
     */
    ContentView content;
    /**
     * decode(5, 1, 11) yields 7 characters and reads table entries 10 to 15.
     */
    private static volatile String contentTitle = decode(5, 1, 11);
    private static volatile String hint = decode(-1, 1, 0);

    public LeftPanel(BravaNexActivity activity, FinishActivityAction listener)  {
        super(activity);
        this.context = activity;
        this.callback = listener;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.rgb(230, 230, 230));
        Button button = new Button(this.context);
        button.setBackgroundColor(Color.WHITE);
        button.setWidth(BitmapUtils.scaledSize(this.context, 224));
        button.setHeight(BitmapUtils.scaledSize(this.context, 70));
        button.setPadding(0, 0, 0, 0);
        // offset 11 with extra 0 gives 6 characters, which read entries 16 to 20, the last index
        // of the 21-entry table.
        button.setText(decode(11, 0, -28769));
        button.setTextColor(Color.rgb(35, 35, 35));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapUtils.scaledSize(this.context, 26));
        button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttonBar = new LinearLayout(this.context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        buttonBar.setPadding(BitmapUtils.scaledSize(this.context, 21), BitmapUtils.scaledSize(this.context, 21), 0, BitmapUtils.scaledSize(this.context, 11));
        buttonBar.setGravity(Gravity.LEFT);
        buttonBar.setBackgroundColor(Color.rgb(230, 230, 230));
        buttonBar.addView(button);

        // Building the ContentView starts its background load at once and makes it the target of
        // ContentView.requestRefresh.
        content = new ContentView(this.context, contentTitle);
        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        scrollView.addView(content);
        button.setOnClickListener(new ConfirmClickListener(this));
        addView(buttonBar);
        addView(scrollView);
    }

    // 解码内嵌的加密字符串
    private static String decode(int offset, int extra, int start) {
        int pos = offset + 4;
        int value = start + 97;
        int length = extra + 6;
        short[] data = LeftPanel.encoded;
        char[] cs = new char[length];
        int index;
        if (data == null) {
            value = pos - length - 3887;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            cs[index] = (char) value;
            pos++;
            if (next == length) {
                return new String(cs);
            }
            value = value - data[pos] - 3887;
            index = next;
        }
    }

}
