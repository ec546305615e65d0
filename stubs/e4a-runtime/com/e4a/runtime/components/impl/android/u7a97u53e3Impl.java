// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.components.impl.android;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;

import com.e4a.runtime.android.FormActivity;
import com.e4a.runtime.components.u7a97u53e3;
import com.e4a.runtime.events.EventDispatcher;
import com.e4a.runtime.parameters.BooleanReferenceParameter;
import com.e4a.runtime.variants.IntegerVariant;
import com.e4a.runtime.variants.Variant;

/**
 * 窗口: a form whose view is the content of the activity being created. Its components are placed
 * in pixels; its events are 创建完毕 and 按下某键.
 */
public class u7a97u53e3Impl implements u7a97u53e3 {
	private final FormActivity activity;
	private final AbsoluteLayout layout;
	private int imageMode;

	public u7a97u53e3Impl() {
		activity = FormActivity.getContext();
		layout = new AbsoluteLayout(activity);
		activity.setForm(this);
		activity.setContentView(layout);
	}

	void add(View view, ViewGroup.LayoutParams params) {
		layout.addView(view, params);
	}

	public void 标题(String title) {
		activity.setTitle(title);
	}

	public void 背景颜色(int color) {
		layout.setBackgroundColor(color);
	}

	/** Only 4, placing components absolutely, is supported by this stand-in. */
	public void 布局(Variant kind) {
		if (kind.cmp(IntegerVariant.getIntegerVariant(4)) != 0) {
			throw new UnsupportedOperationException("layout " + kind.getDouble());
		}
	}

	/** How 背景图片 shows: 1 stretched over the window, otherwise centred at its size. */
	public void 显示方式(int mode) {
		imageMode = mode;
	}

	public void 背景图片(String asset) {
		BitmapDrawable image = ViewComponentImpl.assetImage(asset);
		if (image != null) {
			if (imageMode != 1) {
				image.setGravity(Gravity.CENTER);
			}
			layout.setBackground(image);
		}
	}

	public void 可否滚动(boolean scrolling) {
		ViewGroup parent = (ViewGroup) layout.getParent();
		if (scrolling == parent instanceof ScrollView) {
			return;
		}
		if (scrolling) {
			parent.removeView(layout);
			ScrollView scroll = new ScrollView(activity);
			scroll.addView(layout);
			activity.setContentView(scroll);
		} else {
			parent.removeView(layout);
			activity.setContentView(layout);
		}
	}

	public void 创建完毕() {
		EventDispatcher.dispatchEvent(this, this, "创建完毕");
	}

	/** Raises 按下某键 with consumed false; true when the handler set it, keeping the key from the system. */
	public boolean keyPressed(int key) {
		BooleanReferenceParameter consumed = new BooleanReferenceParameter(false);
		return EventDispatcher.dispatchEvent(this, this, "按下某键", key, consumed) && consumed.get();
	}
}
