// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.components.impl.android.n15;

import com.e4a.runtime.components.VisibleComponent;

/** 浏览框 */
public interface u6d4fu89c8u6846 extends VisibleComponent {
	void 跳转(String url);

	/** The page shown, "" before any. */
	String 取地址();

	void 后退();
}
