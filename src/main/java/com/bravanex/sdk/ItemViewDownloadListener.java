/*
 * Click handler for an ad row's button. On a click for a package that is not installed, it greys
 * out and disables the button with a short label. On every click it starts DownloadService with
 * the ad's JSON in the action. The label is rebuilt from a short array each time.
 */
package com.bravanex.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.bravanex.sdk.service.DownloadService;

final class ItemViewDownloadListener implements View.OnClickListener {
    /**
     * Entries from index 4 on feed decodeLabel.
     */
    private static final short[] encoded = {25, 65, -63, 5, -16737, 16737};
    private ItemView parent;
    private final Context context;
    private final JsonRecord item;
    private final Button button;

    ItemViewDownloadListener(ItemView itemView, Context context, JsonRecord item, Button button) {
        this.parent = itemView;
        this.context = context;
        this.item = item;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // Only items not yet installed get the greyed, disabled state. An installed item keeps its
        // button as it was.
        if (!BravaNexManager.isInstalled(this.context, this.item)) {
            // The label is rebuilt on each click; setEnabled(false) then blocks further clicks on
            // this button.
            this.button.setText(decodeLabel());
            this.button.setTextColor(Color.rgb(131, 131, 131));
            this.button.setBackgroundColor(Color.rgb(226, 226, 226));
            this.button.setEnabled(false);
        }
        Intent intent = new Intent(this.context, DownloadService.class);
        // The record's full JSON is carried in the action string after AppConstants.actionPrefix.
        intent.setAction(AppConstants.actionPrefix + this.item.json.toString());
        // The service is started on every click, including clicks on installed items.
        this.context.startService(intent);
    }

    // 解码按钮上的加密文字
    private static String decodeLabel() {
        // Builds three characters: the first is the start value, and each next one is the previous
        // value minus the next encoded entry (from index 4) plus 17.
        int start = 19979;
        short[] data = ItemViewDownloadListener.encoded;
        char[] cs = new char[3];
        int index;
        int value;
        int pos;
        if (data == null) {
            index = 0;
            pos = 4 + 1;
            value = 4 - start + 17;
        } else {
            value = 19979;
            pos = 4;
            index = 0;
        }
        while (true) {
            cs[index] = (char) value;
            // The loop returns once the third character is written, so it reads only entries 4 and
            // 5.
            if (index == 2) {
                return new String(cs);
            }
            short s = data[pos];
            index++;
            pos++;
            value = value - s + 17;
        }
    }
}
