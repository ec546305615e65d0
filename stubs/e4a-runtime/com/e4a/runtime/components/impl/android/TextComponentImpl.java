// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.components.impl.android;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.e4a.runtime.components.TextComponent;

/** A component shown by a TextView or one of its kinds. */
public abstract class TextComponentImpl extends ViewComponentImpl implements TextComponent {
	private static final int[] HORIZONTAL = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
	private static final int[] VERTICAL = {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM};
	protected final TextView text;
	private int style;

	protected TextComponentImpl(u7a97u53e3Impl form, TextView view) {
		super(form, view);
		this.text = view;
	}

	public void 字体颜色(int color) {
		text.setTextColor(color);
	}

	public void 粗体(boolean bold) {
		style = bold ? style | Typeface.BOLD : style & ~Typeface.BOLD;
		text.setTypeface(Typeface.defaultFromStyle(style));
	}

	public void 斜体(boolean italic) {
		style = italic ? style | Typeface.ITALIC : style & ~Typeface.ITALIC;
		text.setTypeface(Typeface.defaultFromStyle(style));
	}

	public void 对齐方式(int alignment) {
		text.setGravity(VERTICAL[(alignment - 1) / 3] | HORIZONTAL[(alignment - 1) % 3]);
	}

	public void 字体大小(float size) {
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void 可用(boolean enabled) {
		text.setEnabled(enabled);
	}

	public void 透明度(int alpha) {
		Drawable background = text.getBackground();
		if (background != null) {
			background.mutate().setAlpha(alpha);
		}
	}
}
