/*
 * Pager adapter that asks its GuideLayout host for the page count and for each page view. It adds
 * each created view to the container and uses that view as the page key, so isViewFromObject is a
 * plain identity check.
 */
package com.bravanex.sdk;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class BannerPagerAdapter extends PagerAdapter {

    private GuideLayout host;

    public BannerPagerAdapter(final GuideLayout g) {
        super();
        this.host = g;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
        // Recycles the page bitmap once the page leaves the pager. A missing drawable, or one that
        // is not a BitmapDrawable, throws inside the try and is ignored.
        if (object instanceof ImageView) {
            try {
                ((BitmapDrawable) ((ImageView) object).getDrawable()).getBitmap().recycle();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final int getCount() {
        return host.pageCount;
    }


    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        final View v = host.createPageView(position);
        // A null page is returned without being added, so isViewFromObject matches no view for
        // that position.
        if (v == null) {
            return null;
        }
        container.addView(v);
        return v;
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

}
