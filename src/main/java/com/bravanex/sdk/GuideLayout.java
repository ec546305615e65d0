/*
 * The guide screen. The constructor starts a GuidePoller on its own thread; showGuideIfNeeded
 * builds the pager on the main thread. The pager has one page per ad image and a final
 * AdScreenView page, with a row of DotViews that tracks the current page. guideView doubles as the
 * "built" flag, and ads is a snapshot of the list taken at build time.
 */
package com.bravanex.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import com.bravanex.sdk.activity.BravaNexActivity;

/**
 * The guide: once the host has asked for it, a pager with one page per ad image and an
 * AdScreenView last, and a dot per page that follows the pager.
 */
public final class GuideLayout extends FrameLayout {
    final BravaNexActivity activity;
    /**
     * Ads plus one, for the final AdScreenView page; volatile because other threads read it.
     */
    volatile int pageCount = 0;
    /**
     * Null until the guide is built; volatile so the poller thread sees the build.
     */
    volatile View guideView = null;
    private List<JsonRecord> ads;

    public GuideLayout(BravaNexActivity activity) {
        super(activity);
        this.activity = activity;
        // The poller starts as soon as the view exists and runs off the main thread.
        new Thread(new GuidePoller(this)).start();
    }

    /**
     * Builds the guide the first time it is called; later calls do nothing. Main thread only.
     */
    final void showGuideIfNeeded() {
        if (this.guideView != null) {
            return;
        }
        // Keeps the list reference so that later pages index the same ads even if the manager
        // swaps its list.
        this.ads = BravaNexManager.getAdList();
        // With 3 ads this gives 4 pages and 4 dots; with none, 1 page that is just the
        // AdScreenView.
        this.pageCount = this.ads.size() + 1;
        final ViewPager pager = new ViewPager(this.activity);
        final FooterLayout footer = new FooterLayout(this, this.activity);
        for (int i = 0; i < this.pageCount; i++) {
            footer.addView(new DotView(this, this.activity));
        }
        // The first dot starts selected because the pager opens on page 0.
        footer.getChildAt(0).setSelected(true);
        pager.setAdapter(new BannerPagerAdapter(this));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < footer.getChildCount(); i++) {
                    // Exactly one dot, the one at position, stays selected; invalidate makes each
                    // redraw with its new state.
                    footer.getChildAt(i).setSelected(i == position);
                    footer.getChildAt(i).invalidate();
                }
            }
        });
        addView(pager);
        addView(footer);
        // Set last, so the guide counts as built only once the pager and footer have been added.
        this.guideView = pager;
    }

    /**
     * An ad's image page, null when its image can't be read; the last page is the AdScreenView.
     */
    final View createPageView(int position) {
        // With 3 ads, positions 0 to 2 are image pages and position 3 is the AdScreenView.
        if (position == this.ads.size()) {
            AdScreenView screen = new AdScreenView(this.activity);
            screen.listener = new FinishActivityAction(this.activity);
            return screen;
        }
        // The bitmap is decoded from disk each time the page is created.
        Bitmap image = BitmapFactory.decodeFile(this.ads.get(position).imageFile.getAbsolutePath());
        if (image == null) {
            return null;
        }
        BannerImageView view = new BannerImageView(this, this.activity, position);
        view.setImageBitmap(image);
        return view;
    }
}
