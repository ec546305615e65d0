// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.components;

/** 窗口 */
public interface u7a97u53e3 {
	/** Raises the window's 创建完毕 event. */
	void 创建完毕();
}
