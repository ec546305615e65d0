/*
 * Sizes and scales images for the SDK's UI, and loads the platform's multiple-choice indicator
 * drawable. scaledSize measures a base size against a 720-pixel reference screen when
 * BravaNexManager reports a screen minimum, and otherwise uses display density. scaleBitmap fills
 * in a missing target dimension from the aspect ratio. getMultiChoiceIcon picks a resource id by
 * API level and loads it through the context's resources, using strings built by the private
 * decodeString from encodedBytes.
 */
package com.bravanex.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

public final class BitmapUtils
{
	/**
	 * Example: baseSize 100 with a screen minimum of 1080 gives round(100*1080/720.0) = 150. In
	 * the fallback, baseSize/2 is integer division, so baseSize 101 at density 2.0 gives 50*2 +
	 * 0.5, truncated to 100.
	 */
	public static int scaledSize(Context context, int baseSize)
	{
		int screenSize = BravaNexManager.getScreenMinSize();
		if (screenSize > 0)
		{
			return Math.round(baseSize * screenSize / 720.0F);
		}

		float density = context.getResources().getDisplayMetrics().density;

		byte scaleRatio = 2;

		return (int)(baseSize / scaleRatio * density + 0.5F);
	}

	/**
	 * Returns null when neither target is positive. Otherwise it returns the scaled copy, or the
	 * input itself if scaling throws. With one positive target the aspect ratio is kept: a 200x100
	 * bitmap with width 0 and height 50 gets width 50/100*200 = 100. Both targets are truncated to
	 * int.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, double scaledWidth, double scaledHeight)
	{
		Bitmap scaledBitmap = null;
		if ((scaledWidth > 0.0D) || (scaledHeight > 0.0D))
		{
			// on failure the unscaled bitmap is returned
			scaledBitmap = bitmap;
			try
			{
				if (scaledWidth <= 0.0D)
				{
					double width = bitmap.getWidth();
					scaledWidth = scaledHeight / bitmap.getHeight() * width;
				}
				if (scaledHeight <= 0.0D)
				{
					double height = bitmap.getHeight();
					scaledHeight = scaledWidth / bitmap.getWidth() * height;
				}
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)scaledWidth, (int)scaledHeight, true);
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
		return scaledBitmap;
	}

	public static Drawable getMultiChoiceIcon(Context context)
	{
		String name;
		String type;
		String pkg;
		int identifier;
		// API level 10 or lower looks up the identifier by name in the system resources. Later
		// levels resolve listChoiceIndicatorMultiple from the application theme, following
		// references to reach a resource id.
		if (Integer.parseInt(Build.VERSION.SDK) <= 10)
		{
			Resources systemResources = Resources.getSystem();

			byte b = encodedBytes[10];
			int l = b - 2;
			name = decodeString(b, l, l);

			type = decodeString(encodedBytes[16] + 1, -encodedBytes[16], -encodedBytes[11]);

			pkg = decodeString(encodedBytes[9], encodedBytes[10], encodedBytes[6]);

			identifier = systemResources.getIdentifier(name, type, pkg);
		}
		else
		{
			TypedValue typedValue = new TypedValue();
			Resources.Theme theme = context.getApplicationContext().getTheme();

			int indicator = android.R.attr.listChoiceIndicatorMultiple;

			boolean resolveRefs = true;
			theme.resolveAttribute(indicator, typedValue, resolveRefs);

			identifier = typedValue.resourceId;
		}

		Resources res = context.getResources();

		return res.getDrawable(identifier);
	}

	/**
	 * Builds a string of 9 - lengthKey bytes. The first byte is 100 - valueKey, and each following
	 * byte subtracts the next encodedBytes entry, starting at indexKey + 4. new String(arr, 0)
	 * makes each char's high byte zero.
	 */
	private static String decodeString(int valueKey, int lengthKey, int indexKey)
	{
		int index = indexKey + 4;
		int value = 100 - valueKey;
		byte[] table = encodedBytes;
		int length = 9 - lengthKey;
		byte[] arr = new byte[length];
		int last = length - 1;
		int pos;
		if (table == null)
		{
			pos = 0;
			value = last - index;
			index++;
		}
		else
		{
			pos = 0;
		}
		while (true)
		{
			arr[pos] = (byte) value;
			if (pos == last)
			{
				return new String(arr, 0);
			}
			pos++;
			value -= table[index];
			index++;
		}
	}
	
	private static final byte[] encodedBytes = new byte[] {
		 37, -2, 75, -10, -18, 6, 15, -4, -5, 3, 2, -8, -14, 17, -22, 22, -1, -10, 7, -13, 10, -14, 3, 6, 5 };

}
