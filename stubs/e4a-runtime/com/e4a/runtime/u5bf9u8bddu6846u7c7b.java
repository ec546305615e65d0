// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.e4a.runtime.android.FormActivity;

import java.lang.reflect.Method;

/** 对话框类 */
public final class u5bf9u8bddu6846u7c7b {
	private u5bf9u8bddu6846u7c7b() {
	}

	/**
	 * 信息框2: a modal box with two buttons; returns 0 for the first, 1 for the second. While it
	 * waits, the main thread's messages keep being dispatched, so the screen stays live.
	 */
	public static int 信息框2(String title, String text, String button1, String button2) {
		final int[] choice = {-1};
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				choice[0] = which == DialogInterface.BUTTON_POSITIVE ? 0 : 1;
			}
		};
		new AlertDialog.Builder(FormActivity.getContext()).setTitle(title).setMessage(text)
				.setPositiveButton(button1, listener).setNegativeButton(button2, listener)
				.setCancelable(false).show();
		try {
			MessageQueue queue = Looper.myQueue();
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			while (choice[0] < 0) {
				Message message = (Message) next.invoke(queue);
				if (message == null) {
					break;
				}
				message.getTarget().dispatchMessage(message);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return choice[0];
	}
}
