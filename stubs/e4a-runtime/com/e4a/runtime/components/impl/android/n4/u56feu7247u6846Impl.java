// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.components.impl.android.n4;

import android.widget.ImageView;

import com.e4a.runtime.android.FormActivity;
import com.e4a.runtime.components.impl.android.ViewComponentImpl;
import com.e4a.runtime.components.impl.android.u7a97u53e3Impl;

/** 图片框: an ImageView showing an asset image. */
public final class u56feu7247u6846Impl extends ViewComponentImpl implements u56feu7247u6846 {
	private final ImageView image;

	public u56feu7247u6846Impl(u7a97u53e3Impl form) {
		super(form, new ImageView(FormActivity.getContext()));
		image = (ImageView) view;
	}

	public void 显示方式(int mode) {
		image.setScaleType(mode == 1 ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
	}

	public void 图像(String asset) {
		image.setImageDrawable(assetImage(asset));
	}
}
