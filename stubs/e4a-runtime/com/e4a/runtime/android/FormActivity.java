// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.e4a.runtime.components.impl.android.u7a97u53e3Impl;

/**
 * The activity a form shows in. An app's start extends it and creates its form in onCreate, after
 * super.onCreate; key presses go to the form first.
 */
public class FormActivity extends Activity {
	private static FormActivity current;
	private u7a97u53e3Impl form;

	public static FormActivity getContext() {
		return current;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
	}

	public void setForm(u7a97u53e3Impl form) {
		this.form = form;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && form != null && form.keyPressed(event.getKeyCode())) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
