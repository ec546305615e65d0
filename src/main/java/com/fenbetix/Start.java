/*
 * Launcher activity that creates MainWindow after the base setup.
 */
package com.fenbetix;

import android.os.Bundle;

import com.e4a.runtime.android.FormActivity;

/** The app's start: the launcher activity, which shows MainWindow. */
public class Start extends FormActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new MainWindow();
	}
}
