// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.components.impl.android;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.e4a.runtime.android.FormActivity;
import com.e4a.runtime.components.VisibleComponent;
import com.e4a.runtime.events.EventDispatcher;

import java.io.InputStream;

/** A component shown by one Android view on its window. */
public abstract class ViewComponentImpl implements VisibleComponent {
	protected final u7a97u53e3Impl form;
	protected final View view;
	private final AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);

	protected ViewComponentImpl(u7a97u53e3Impl form, View view) {
		this.form = form;
		this.view = view;
		form.add(view, params);
	}

	/** An asset image as a drawable; null for "" or a missing asset. */
	protected static BitmapDrawable assetImage(String name) {
		if (name == null || name.length() == 0) {
			return null;
		}
		try {
			InputStream in = FormActivity.getContext().getAssets().open(name);
			try {
				return new BitmapDrawable(FormActivity.getContext().getResources(), BitmapFactory.decodeStream(in));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** Runs the form's handler for this component's event, if the form registered one. */
	protected boolean raise(String event, Object... args) {
		return EventDispatcher.dispatchEvent(form, this, event, args);
	}

	public void 左边(int left) {
		params.x = left;
		view.setLayoutParams(params);
	}

	public void 顶边(int top) {
		params.y = top;
		view.setLayoutParams(params);
	}

	public void 宽度(int width) {
		params.width = width;
		view.setLayoutParams(params);
	}

	public void 高度(int height) {
		params.height = height;
		view.setLayoutParams(params);
	}

	public void 可视(boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void 背景颜色(int color) {
		view.setBackgroundColor(color);
	}

	public void 创建完毕() {
		raise("创建完毕");
	}
}
