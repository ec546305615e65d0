// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.components;

/** A component that shows text. */
public interface TextComponent extends VisibleComponent {
	void 字体颜色(int color);

	void 粗体(boolean bold);

	void 斜体(boolean italic);

	/** 1 to 9: top, middle and bottom rows, each left, centre and right. */
	void 对齐方式(int alignment);

	void 字体大小(float size);

	void 可用(boolean enabled);

	/** The background's opacity, 0 (clear) to 255; the text stays opaque. */
	void 透明度(int alpha);
}
