/*
 * Builds a vertical list that fills itself in the background: the constructor starts a
 * ContentLoader and publishes its own RefreshHandler in the static handler field. requestRefresh
 * therefore reaches only the most recently built ContentView. The loading flag is set by the
 * handler before a reload and read and cleared by the loader.
 */
package com.bravanex.sdk;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

/**
 * 应用列表，每项为一个下载应用的信息
 */
public final class ContentView extends LinearLayout {
    final Context context;// 上下文
    final String category; // 目录
    /**
     * Used for this view's background and for the gaps ItemAdder puts between rows.
     */
    final int backgroundColor;
    /**
     * Used by ItemView for each row's background and spacers.
     */
    final int accentColor; // 辅助颜色
    private final RefreshHandler refreshHandler;

    /*package*/ static volatile Handler handler = null;
    /**
     * Volatile because the main-thread handler writes it and ContentLoader threads read it.
     */
    volatile boolean loading = false;

    public ContentView(Context context, String category) {
        this(context, category, 0xFFE6E6E6, 0xFFFFFFFF);
    }

    public ContentView(Context context, String category, int backgroundColor, int accentColor) {
        super(context);
        // RefreshHandler is built with no Looper, so it binds to the constructing thread's looper,
        // which must exist (normally the main thread).
        this.refreshHandler = new RefreshHandler(this);
        this.context = context;
        this.category = category;
        this.backgroundColor = backgroundColor;
        this.accentColor = accentColor;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(this.backgroundColor);
        setPadding(BitmapUtils.scaledSize(this.context, 21), BitmapUtils.scaledSize(this.context, 10), BitmapUtils.scaledSize(this.context, 21), 0);
        new ContentLoader(this).start();
        handler = this.refreshHandler;
    }

    public static void requestRefresh() {
        if (handler != null)
            handler.sendEmptyMessage(0);
    }
    public static void clearHandler() {
        handler = null;
    }

}
