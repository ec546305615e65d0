// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime;

import android.widget.Toast;

import com.e4a.runtime.android.FormActivity;

/** 应用操作 */
public final class u5e94u7528u64cdu4f5c {
	private u5e94u7528u64cdu4f5c() {
	}

	public static void 弹出提示(String text) {
		Toast.makeText(FormActivity.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	/** 结束程序: closes the form's activity; the process is left to the system. */
	public static void 结束程序() {
		FormActivity.getContext().finish();
	}
}
