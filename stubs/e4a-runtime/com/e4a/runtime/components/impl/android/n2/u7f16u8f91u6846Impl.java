// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.components.impl.android.n2;

import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.e4a.runtime.android.FormActivity;
import com.e4a.runtime.components.impl.android.TextComponentImpl;
import com.e4a.runtime.components.impl.android.u7a97u53e3Impl;

/** 编辑框: an EditText; gaining the focus raises 获得焦点. */
public final class u7f16u8f91u6846Impl extends TextComponentImpl implements u7f16u8f91u6846 {
	public u7f16u8f91u6846Impl(u7a97u53e3Impl form) {
		super(form, new EditText(FormActivity.getContext()));
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					raise("获得焦点");
				}
			}
		});
	}

	public void 内容(String content) {
		text.setText(content);
	}

	public String 内容() {
		return text.getText().toString();
	}

	public void 输入方式(int type) {
		if (type == 2) {
			text.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (type == 3) {
			text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			text.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	public void 可停留焦点(boolean focusable) {
		view.setFocusable(focusable);
		view.setFocusableInTouchMode(focusable);
	}

	public void 背景图片(String asset) {
		Drawable image = assetImage(asset);
		if (image != null) {
			view.setBackground(image);
		}
	}
}
