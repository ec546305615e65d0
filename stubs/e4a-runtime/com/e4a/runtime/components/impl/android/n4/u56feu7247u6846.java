// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.components.impl.android.n4;

import com.e4a.runtime.components.VisibleComponent;

/** 图片框 */
public interface u56feu7247u6846 extends VisibleComponent {
	/** 1 stretches the image over the box; any other value shows it centred at its size. */
	void 显示方式(int mode);

	/** The image, from the assets. */
	void 图像(String asset);
}
