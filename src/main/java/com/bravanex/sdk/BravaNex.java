/*
 * Public entry point of the SDK. init checks that a required asset exists, loads settings through
 * BravaNexManager, requires a non-empty app key and channel, and then starts an AdLoader and an
 * InitThread. showListAd opens BravaNexActivity after init has set the ready flag, and release
 * clears caches so init can run again. Every message, asset name and intent extra is built at run
 * time by decodeChars from the encodedChars table.
 */
package com.bravanex.sdk;

import android.content.Context;
import android.content.Intent;

import com.bravanex.sdk.activity.BravaNexActivity;

/**
 * BravaNex SDK 对外接口。
 */

public final class BravaNex {
	/**
	 * Difference table shared by every decodeChars call. Each call reads its own run of entries,
	 * so the offsets and lengths passed in must stay in step with this data.
	 */
	private static final short[] encodedChars = {
		6, 29, -17, -76, -1124, -1112, -1109, -1103, -1117, -1125, -1092, -1125, -1048, -1166, -1109, -1131, 
		107, -10813, 12759, -3078, 605, -5883, -2932, 26682, -1156, -1112, -1109, -1071, -1149, -1125, -1092, -1125, 
		-1105, -1055, -1171, -1117, -1107, -1123, -1036, -1171, -1124, -1111, -1118, -1097, -1131, -1108, -1037, 6748, 
		1201, 4665, 19068, -1177, -1124, -1112, -1109, -1103, -1117, -1125, -1092, -1125, -1048, -1166, -1109, -1131, 
		-1030, -28887, 320, -653, -7816, 10470, 19831, -1130, -1112, -1098, -1127, -1111, -31443, 4929, 3314, -1117, 
		-1103, -1101, -1109, -1122, -1113, -1157, -1102, -1126, -1109, -1106, -1107, -1089, -1132, -1125, -1107, -1109, 
		-1111, -1126, -1113, -1042, -1186, -1101, -1111, -26995, 4665, -911, -7509, -11899, 3463, 31443, -1124, -1112, 
		-1109, -1103, -1117, -1125, -1092, -1125, -1129, -1092, -1106, -1132, -1157, -1102, -1126, -1109, -1106, -1107, 
		-1089, -1132, -1125, -1107, -1109, -1111, -1126, -1113, -1042, -1186, -1101, -1111, -26995, 4665, -911, -7509, 
		-11899, 3463, 31443, -1124, -1112, -1109, -1103, -1117, -1125, -1092, -1125, -1129, -1084, -1117, -1105, -1125, 
		-1112, -1103, -1119
	};
	/**
	 * Combined with call arguments by bitwise AND, so changing it changes the lengths and offsets
	 * that decodeChars receives.
	 */
	private static       int	seed         = '^';

	// 解码字符串：长度为 42 - sizeKey，差值从 encodedChars[offset + 4] 开始逐个读取
	private static String decodeChars(int sizeKey, int offset, int valueKey) {
		short[] keyArr   = encodedChars;
		int     keyPos   = offset + 4;
		int     charsKey = -29372 - valueKey;
		// sizeKey must stay at most 41. For example, sizeKey 38 gives four chars and reads three
		// table entries, 42 gives an empty array that chars[0] overruns, and larger values give a
		// negative size.
		char[]  chars    = new char[42 - sizeKey];
		for (int i = 0; ; i++) {
			chars[i] = (char) charsKey;
			if (i == chars.length - 1)
				return new String(chars);
			// Each step subtracts the table entry plus 1112 from the previous value, and the cast
			// to char keeps only the low 16 bits.
			charsKey = charsKey - keyArr[keyPos++] - 1112;
		}
	}

	/**
	 * ready gates showListAd. initializing stops repeated init calls and is reset only by release.
	 */
	private volatile static boolean ready = false;
	private volatile static boolean initializing = false;

	/**
	 * 初始化SDK组件。
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		if (initializing)
			return;

		// Both flags are set before any check. Once this line runs, a later init returns at once
		// and showListAd no longer throws, even if a check below throws.
		initializing = true;
		ready = true;
		
		// assets 中缺少所需资源时无法继续初始化
		try {
			// Opening the asset and reading up to 8 bytes only shows it exists and is readable.
			// Any exception is replaced by a RuntimeException with a decoded message.
			context.getAssets().open(decodeChars(encodedChars[1], 0, -29471)).read(new byte[8]);
		} catch (Exception e) {
			throw new RuntimeException(decodeChars(9, 43, 0));
		}

		// The app key and channel are read only after BravaNexManager.init has run. An empty value
		// for either throws before any worker is started.
		BravaNexManager.init(context);
		if (StringUtils.isEmpty(BravaNexManager.getAppKey())) {
			throw new RuntimeException(decodeChars(5&seed, 81, -29437));
		}
		if (StringUtils.isEmpty(BravaNexManager.getChannel())) {
			throw new RuntimeException(decodeChars(0, 118, -29437));
		}
		// Both workers start only after every check above has passed.
		new AdLoader(context).start();
		new InitThread(context).start();
	}

	volatile static boolean guideShown = false;

	public static void initiativeGuide() {
		// Set here only; nothing in this class clears it.
		guideShown = true;
	}

	/**
	 * SDK使用结束时，释放占用资源。
	 * 
	 * @param context
	 */
	public static void release(Context context) {
		// Only initializing is reset, so init can run again while ready stays true.
		initializing = false;
		AdCache.clear();
		BravaNexManager.clearCache(context);
	}

	/**
	 * 显示CoolChuan列表广告界面。
	 * 
	 * @param context
	 */
	public static void showListAd(Context context) {
		// Throws unless init has at least set the ready flag.
		if (!ready)
			throw new RuntimeException(decodeChars(43&seed, (43&seed)+2, 9754));
		Intent intent = new Intent();
		// Both the extra's key and its value come from decodeChars with sizeKey 38.
		intent.putExtra(decodeChars(38, 75, -29488), decodeChars(38, 0x1ef&seed, -29480));
		intent.setClass(context, BravaNexActivity.class);
		context.startActivity(intent);
	}
}
