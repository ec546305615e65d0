// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.components.impl.android.n1;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;

import com.e4a.runtime.android.FormActivity;
import com.e4a.runtime.components.impl.android.TextComponentImpl;
import com.e4a.runtime.components.impl.android.u7a97u53e3Impl;

/** 按钮: a Button; a click raises 被单击. */
public final class u6309u94aeImpl extends TextComponentImpl implements u6309u94ae {
	private Drawable pressed;
	private Drawable released;

	public u6309u94aeImpl(u7a97u53e3Impl form) {
		super(form, new Button(FormActivity.getContext()));
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				raise("被单击");
			}
		});
	}

	public void 标题(String title) {
		text.setText(title);
	}

	public void 图片(String asset) {
		Drawable image = assetImage(asset);
		if (image != null) {
			view.setBackground(image);
		}
	}

	public void 按下图片(String asset) {
		pressed = assetImage(asset);
		showStates();
	}

	public void 弹起图片(String asset) {
		released = assetImage(asset);
		showStates();
	}

	private void showStates() {
		if (pressed == null && released == null) {
			return;
		}
		StateListDrawable states = new StateListDrawable();
		if (pressed != null) {
			states.addState(new int[] {android.R.attr.state_pressed}, pressed);
		}
		if (released != null) {
			states.addState(new int[0], released);
		}
		view.setBackground(states);
	}
}
