/*
 * Builds one list row for a JsonRecord: a thumbnail column on the left, then a text column with
 * the title and a download button on top and the description below. Coloured spacers and
 * DividerViews separate the parts. The button's label, colours and enabled state depend on whether
 * the app is installed, already has a download task, or neither. The title and description are cut
 * to widths derived from the screen's smaller dimension. The thumbnail first shows the SDK logo,
 * and ThumbnailLoader later replaces it on another thread.
 */
package com.bravanex.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemView extends LinearLayout {
    /**
     * Read only by decode; after the first character, each entry shifts the running character
     * value to produce the next one.
     */
    private static final short[] encoded = {94, -30, -95, 29, -11148, 22326, 5606, 5606, -22327, -2732, -5974, -11148, 5606,
            5606};
    /**
     * Mixed into the decode keys for the button labels; this class only reads it.
     */
    private static int labelSeed = 25;
    private ContentView parent;

    private ItemView(ContentView contentView, Context context) {
        super(context);
        this.parent = contentView;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(contentView.accentColor);
        setGravity(Gravity.TOP);
    }

    /**
     * Must run on the main thread, since it creates and attaches views; ItemAdder calls it that
     * way.
     */
    public ItemView(ContentView contentView, Context context, final JsonRecord item) {
        this(contentView, context);
        int thumbnailSize = BitmapUtils.scaledSize(context, 161);
        ImageView thumbnail = new ImageView(context);
        TextView titleView = new TextView(context);
        TextView descView = new TextView(context);
        final Button downloadButton = new Button(context);
        thumbnail.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
        thumbnail.setMaxHeight(thumbnailSize);
        thumbnail.setMaxWidth(thumbnailSize);
        thumbnail.setMinimumHeight(thumbnailSize);
        thumbnail.setMinimumWidth(thumbnailSize);
        try {
            thumbnail.setImageBitmap(BravaNexManager.getLogoBitmap());
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapUtils.scaledSize(context, 50));
        titleView.setTextColor(Color.rgb(35, 35, 35));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapUtils.scaledSize(context, 25));
        descView.setTextColor(Color.rgb(35, 35, 35));
        // Only one of the three states applies, and it is checked in this order, so an installed
        // app wins over a pending task.
        if (BravaNexManager.isInstalled(context, item)) { // 已安装
            // With labelSeed 25 the key is 0x5b5b and skip is 2, so decode returns a 2-character
            // label starting at table index 10.
            int key = labelSeed | 0x5b42;
            int skip = key & 6;
            downloadButton.setText(decode(key, skip, skip - 2));
            downloadButton.setTextColor(Color.WHITE);
            downloadButton.setBackgroundColor(Color.rgb(16, 209, 28));
            // 已有下载任务
        }else if (DownloadNotifier.containsTask(item.packageName)) {
            // Here key is 0x4ddd, key & 0x2a is 8 and labelSeed & 7 is 1, giving a 3-character
            // label read from index 4; the button is disabled so a second download cannot start.
            int key = labelSeed | 0x4dc4;
            downloadButton.setText(decode(key, key & 0x2a, labelSeed & 7));
            downloadButton.setTextColor(Color.rgb(131, 131, 131));
            downloadButton.setBackgroundColor(Color.rgb(226, 226, 226));
            downloadButton.setEnabled(false);
            // 未安装
        }else {
            int key = labelSeed | 0x4dc4;
            // key & 3 is 1, so decode returns a 2-character label that reads table index 11.
            int skip = key & 3;
            downloadButton.setText(decode(key, skip, skip - 1));
            downloadButton.setTextColor(Color.WHITE);
            downloadButton.setBackgroundColor(Color.rgb(81, 183, 241));
        }
        downloadButton.setWidth(BitmapUtils.scaledSize(context, 111));
        downloadButton.setHeight(BitmapUtils.scaledSize(context, 56));

        downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapUtils.scaledSize(context, 26));
        downloadButton.setTextColor(Color.WHITE);
        downloadButton.setPadding(0, 0, 0, 0);
        // The listener receives the button so it can change the button's state after a click.
        downloadButton.setOnClickListener(new ItemViewDownloadListener(this, context, item, downloadButton));

        LinearLayout titleColumn = new LinearLayout(context);
        titleColumn.setOrientation(LinearLayout.VERTICAL);
        titleColumn.setGravity(Gravity.TOP);
        titleColumn.setPadding(0, BitmapUtils.scaledSize(context, 30), 0, 0);
        titleColumn.addView(titleView);
        titleColumn.addView(new DividerView(context, contentView.accentColor, BitmapUtils.scaledSize(context, 3)));

        LinearLayout buttonColumn = new LinearLayout(context);
        buttonColumn.setOrientation(LinearLayout.VERTICAL);
        buttonColumn.setGravity(Gravity.TOP);
        buttonColumn.setPadding(0, BitmapUtils.scaledSize(context, 34), 0, 0);
        buttonColumn.addView(downloadButton);

        // Leaves room for the thumbnail, spacers, button and padding; the same value is the title
        // column width and the limit used when fitting the title.
        int titleWidth = BravaNexManager.getScreenMinSize() - BitmapUtils.scaledSize(context, 391); // 内容的最大宽度

        LinearLayout headerRow = new LinearLayout(context);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        headerRow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        headerRow.setGravity(Gravity.TOP);
        headerRow.setPadding(0, 0, 0, 0);
        headerRow.addView(titleColumn, titleWidth, LayoutParams.WRAP_CONTENT);
        headerRow.addView(buttonColumn);
        // Wider than titleWidth because the description spans under the button as well.
        int descWidth = BravaNexManager.getScreenMinSize() - BitmapUtils.scaledSize(context, 276);

        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        textColumn.addView(headerRow);
        textColumn.addView(new DividerView(context, contentView.accentColor, BitmapUtils.scaledSize(context, 13)));
        textColumn.addView(descView, descWidth, LayoutParams.WRAP_CONTENT);

        View leftSpacer = new View(context);
        leftSpacer.setLayoutParams(new LayoutParams(BitmapUtils.scaledSize(context, 23), LayoutParams.MATCH_PARENT));
        leftSpacer.setBackgroundColor(contentView.accentColor);


        View rightSpacer = new View(context);
        rightSpacer.setLayoutParams(new LayoutParams(BitmapUtils.scaledSize(context, 23), LayoutParams.MATCH_PARENT));
        rightSpacer.setBackgroundColor(contentView.accentColor);
        View topSpacer = new View(context);
        topSpacer.setLayoutParams(new LayoutParams(BitmapUtils.scaledSize(context, 30), BitmapUtils.scaledSize(context, 30)));
        topSpacer.setBackgroundColor(contentView.accentColor);
        View bottomSpacer = new View(context);
        bottomSpacer.setLayoutParams(new LayoutParams(BitmapUtils.scaledSize(context, 32), BitmapUtils.scaledSize(context, 32)));
        bottomSpacer.setBackgroundColor(contentView.accentColor);

        LinearLayout thumbnailColumn = new LinearLayout(context);
        thumbnailColumn.setOrientation(LinearLayout.VERTICAL);
        thumbnailColumn.setPadding(0, 0, 0, 0);
        thumbnailColumn.addView(topSpacer);
        thumbnailColumn.addView(thumbnail, thumbnailSize, thumbnailSize);
        thumbnailColumn.addView(bottomSpacer);

        addView(leftSpacer);
        addView(thumbnailColumn);
        addView(rightSpacer);
        addView(textColumn, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Drops trailing chars until the title fits within titleWidth pixels, but never below 6
        // chars. A 10-char title that never fits ends at 6 chars (m = 4).
        try {
            // The title is measured only when longer than 6 characters; shorter titles are used as
            // they are.
            String text = StringUtils.truncate(item.name, 0, 16);
            if ((text == null ? 0 : text.length()) > 6) {
                int m = 0;
                while (true) {
                    if (m > text.length() - 6) {
                        break;
                    }
                    if ((int) titleView.getPaint().measureText(text, 0, text.length() - m) <= titleWidth) {
                        text = text.substring(0, text.length() - m);
                        break;
                    }
                    if (m == text.length() - 6) {
                        text = text.substring(0, text.length() - m);
                        break;
                    }
                    m++;
                }
            }
            titleView.setText(text);
            text = StringUtils.truncate(item.description, 0, 66);
            // Only descriptions longer than 32 characters are fitted; the loop keeps at least 27
            // characters, measured against a two-line budget.
            if ((text == null ? 0 : text.length()) > 32) {
                // Width of a 5-char string, reserved out of the two-line budget descWidth * 2.
                int m = (int) descView.getPaint().measureText(decode(0, 6, 3), 0, 5);
                // Example: a 66-character text that never fits is cut to 27 characters and gets
                // the 3-character suffix from decode(0, 0, 1); a text that fits without cutting
                // (i2 = 0) gets no suffix.
                for (int i2 = 0; i2 <= text.length() - 27; i2++) {
                    if ((int) descView.getPaint().measureText(text, 0, text.length() - i2) <= descWidth * 2 - m) {
                        text = text.substring(0, text.length() - i2);
                        if (i2 > 0)
                            text = text + decode(0, 0, 1);
                        break;
                    }
                    if (i2 == text.length() - 27) {
                        text = text.substring(0, text.length() - i2);
                        if (i2 > 0)
                            text = text + decode(0, 0, 1);
                        break;
                    }
                }
            }
            descView.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Started last, so the logo set above shows until the icon file is ready.
        new ThumbnailLoader(this, item, thumbnail).start();
    }

    // 解码内嵌的加密字符串
    private static String decode(int start, int skip, int extra) {
        int value = start + 46;
        int length = extra + 2;
        int pos = 12 - skip;
        short[] data = ItemView.encoded;
        char[] cs = new char[length];
        int cursor;
        int index;
        if (data == null) {
            cursor = pos;
            cursor++;
            value = pos - length + 5606;
            index = 0;
        } else {
            cursor = pos;
            index = 0;
        }
        while (true) {
            int next = index + 1;
            cs[index] = (char) value;
            if (next == length) {
                return new String(cs);
            }
            short s = data[cursor];
            cursor++;
            value = value - s + 5606;
            index = next;
        }
    }

}
