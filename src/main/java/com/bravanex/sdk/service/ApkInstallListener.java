package com.bravanex.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravanex.sdk.DownloadCenter;
import com.bravanex.sdk.PackageTracker;
import com.bravanex.sdk.StringUtils;

/**
 * APK安装监听器
 */
public class ApkInstallListener extends BroadcastReceiver {

	private static final byte[] DATA = {
		 71, -92,  38, -52,  18,  -5,  19,   2,  -1,   0, -49,  64,  10,  11, 
		-10,  14,  11, -65,  56,   7,  22,  -6,  11,   4, -59,  39, -10,   7, 
		 13,  -5,  11,   3,  31,  -8,  -8,  13,   7,  12, -12,   4,  18,  -5, 
		 19,   2,  -1,   0, -49,  64,  10,  11, -10,  14,  11, -65,  56,   7, 
		 22,  -6,  11,   4, -59,  39, -10,   7,  13,  -5,  11,   3,  31, -17, 
		 10,  10,   6, -14,  16,   5,  18,  -5,  19,   2,  -1,   0, -49,  64, 
		 10,  11, -10,  14,  11, -65,  56,   7,  22,  -6,  11,   4, -59,  39, 
		-10,   7,  13,  -5,  11,   3,  31,  -8,  -8,  16,   1,  -6,   7,   7, 
		  4,  18,  -5,  19,   2,  -1,   0, -49,  64,  10,  11, -10,  14,  11, 
		-65,  56,   7,  22,  -6,  11,   4, -59,  39, -10,   7,  13,  -5,  11, 
		  3,  31, -25,   8,   5,   6,   4, 
	};

	private static int key = 237;


	// 从 DATA 中解出一个字符串
	private static String decode(int lengthOffset, int start, int base) {
		byte[] data = DATA;
		int length = 38 - lengthOffset;
		int index = start + 4;
		int value = base * 39 + 58;
		byte[] outB = new byte[length];
		int last = length - 1;
		int pos;
		if (data == null) {
			pos = 0;
			value = value + index - 5;
			index ++;
		} else {
			pos = 0;
		}
		while (true) {
			outB[pos] = (byte) value;
			if (pos == last) { return new String(outB, 0); }
			pos ++;
			value = data[index] + value - 5;
			index ++;
		}
	}


	/**
	 * 事件传递函数
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) { return; }
		String packageName = StringUtils.substringAfter(intent.getDataString(), decode(
				key & 0x37,
				143,
				DATA[9]
		));
		if (StringUtils.isEmpty(packageName)) { return; }
		if (intent.getAction() == null ? decode(
				DATA[31],
				key & 0x17f,
				DATA[108]
		) == null : intent.getAction().
				equalsIgnoreCase(decode(
						DATA[31],
						key & 0x17f,
						DATA[108]
				))) {
			PackageTracker.onInstalled(packageName);
			DownloadCenter.activatePackage(context, packageName);
		} else if (intent.getAction() == null ? decode(
				DATA[108],
				key & 0x36,
				DATA[108]
		) == null : intent.getAction().
				equalsIgnoreCase(decode(
						DATA[108],
						key & 0x36,
						DATA[108]
				))) {
			PackageTracker.onInstalled(packageName);
			DownloadCenter.activatePackage(context, packageName);
		} else if (intent.getAction() == null ? decode(
				DATA[108],
				DATA[9],
				DATA[108]
		) == null : intent.getAction().
				equalsIgnoreCase(decode(
						DATA[108],
						DATA[9],
						DATA[108]
				))) {
			PackageTracker.onRemoved(packageName);
		} else if (intent.getAction() == null ? decode(
				DATA[9],
				DATA[9] | 0x48,
				DATA[108]
		) == null : intent.getAction().
				equalsIgnoreCase(decode(
						DATA[9],
						DATA[9] | 0x48,
						DATA[108]
				))) {
			PackageTracker.onChanged(packageName);
		}
	}

}
