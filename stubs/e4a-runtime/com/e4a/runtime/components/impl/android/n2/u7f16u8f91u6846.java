// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.components.impl.android.n2;

import com.e4a.runtime.components.TextComponent;

/** 编辑框 */
public interface u7f16u8f91u6846 extends TextComponent {
	void 内容(String text);

	String 内容();

	/** 1 text, 2 numbers, 3 password. */
	void 输入方式(int type);

	void 可停留焦点(boolean focusable);

	void 背景图片(String asset);
}
