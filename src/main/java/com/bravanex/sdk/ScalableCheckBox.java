/*
 * CheckBox whose tick icon grows with the height it is given. The icon is wrapped in a
 * ScaledLayerDrawable, and setHeight scales that drawable and the left padding by the ratio of the
 * new height to the icon's own height.
 */
package com.bravanex.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

public final class ScalableCheckBox extends CheckBox {
	private ScaledLayerDrawable scaledDrawable;
	private float intrinsicHeight;
	private int baseHeight;
	private int paddingLeft;

	ScalableCheckBox(final Context context) {
		super(context.getApplicationContext());
		this.setBackgroundColor(Color.TRANSPARENT);
		final Drawable skinnedCheck = BitmapUtils.getMultiChoiceIcon(context);
		intrinsicHeight = skinnedCheck.getIntrinsicHeight();
		baseHeight = (int) intrinsicHeight;
		// Captured once, so repeated setHeight calls scale from the original padding instead of
		// compounding.
		paddingLeft = getPaddingLeft();
		scaledDrawable = new ScaledLayerDrawable(skinnedCheck, 1.0f);
		this.setButtonDrawable(this.scaledDrawable);
	}

	@Override
	public final void setHeight(final int targetHeight) {
		intrinsicHeight = targetHeight;
		// Example: an icon 32 units tall and setHeight(42) give a float scale of 1.3125, applied
		// to both drawable axes and to the padding.
		final float scale = intrinsicHeight / baseHeight;
		scaledDrawable.scaleX = scale;
		scaledDrawable.scaleY = scale;
		setPadding((int) (scale * paddingLeft), 0, 0, 0);
		super.setHeight(targetHeight);
	}
}
