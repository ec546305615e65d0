/*
 * Single-layer LayerDrawable that reports its intrinsic size multiplied by the public scaleX and
 * scaleY and truncated to int. The public constructor starts both scales at 1, and callers set the
 * fields afterwards.
 */
package com.bravanex.sdk;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class ScaledLayerDrawable extends LayerDrawable {
	public float scaleX;
	public float scaleY;

	public ScaledLayerDrawable(Drawable d, float s) {
		this(d, 1.0f, 1.0f);
	}

	private ScaledLayerDrawable(final Drawable d, final float sX, final float sY) {
		super(new Drawable[] { d });
		scaleX = sX;
		scaleY = sY;
	}

	@Override
	public final int getIntrinsicHeight() {
		return (int) (super.getIntrinsicHeight() * scaleY);
	}

	@Override
	public final int getIntrinsicWidth() {
		return (int) (super.getIntrinsicWidth() * scaleX);
	}
}
