// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.components.impl.android.n1;

import com.e4a.runtime.components.TextComponent;

/** 按钮 */
public interface u6309u94ae extends TextComponent {
	void 标题(String text);

	/** Background image from the assets; "" keeps the current one. */
	void 图片(String asset);

	void 按下图片(String asset);

	void 弹起图片(String asset);
}
