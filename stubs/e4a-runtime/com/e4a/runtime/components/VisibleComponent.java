// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.components;

/** A component placed on a window, positions and sizes in pixels. */
public interface VisibleComponent {
	void 左边(int left);

	void 顶边(int top);

	void 宽度(int width);

	void 高度(int height);

	void 可视(boolean visible);

	void 背景颜色(int color);

	/** Raises the component's 创建完毕 event. */
	void 创建完毕();
}
