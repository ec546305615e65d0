package com.bravanex.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravanex.sdk.DownloadCenter;

public class NetCheckListener extends BroadcastReceiver {

	private static final byte[] DATA = {
		 90,  51,  71, -60, -16,   7, -17,   0,   3,   2,  51, -67, 
		  6, -18,  67, -56, -15,  -2,  -3,  61, -24, -15,  -2,  -3, 
		  6,  -1, -20,   8, -16,  10, -14,  -8,  -9,  25,  -8,   4, 
		-16,   4,  -1, 
	};

	// 从 DATA 中解出一个字符串
	private static String decode(int lengthOffset, int valueOffset, int start) {
		int value = valueOffset * 4 + 97;
		int length = 36 - lengthOffset * 3;
		int index = 4 - start * 2;
		byte[] data = DATA;
		byte[] outB = new byte[length];
		int last = length - 1;
		int pos;
		if (data == null) {
			pos = -1;
			value = last - index - 3;
			index ++;
		} else {
			pos = -1;
		}
		while (true) {
			pos ++;
			outB[pos] = (byte) value;
			if (pos == last) { return new String(outB, 0); }
			value = value - data[index] - 3;
			index ++;
		}
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context, DownloadService.class);
		context.startService(serviceIntent);
		String action = intent.getAction();
		byte arg = DATA[7];
		if (action.equals(decode(arg, arg, arg))) {
        	DownloadCenter.init(context);
            if (DownloadCenter.isWifiConnected()) {
    			DownloadCenter.startAllPending(context);
            }
        }
	}
}
