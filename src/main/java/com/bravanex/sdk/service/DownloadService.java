package com.bravanex.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bravanex.sdk.DownloadCenter;
import com.bravanex.sdk.JsonRecord;
import com.bravanex.sdk.DownloadRunnable;
import com.bravanex.sdk.IntentActions;
import com.bravanex.sdk.StringUtils;
import com.bravanex.sdk.DownloadNotifier;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService extends Service {

    private static final byte[] DATA = {
         20, -48,  52,  57, -11, -15,   1,  -7, -29,  38, -37,
    };

    // 从 DATA 中解出一个字符串
    private static String decode(int start, int valueOffset, int lengthOffset) {
        int value = 110 - valueOffset * 52;
        int length = 8 - lengthOffset * 7;
        byte[] data = DATA;
        int index = start * 3 + 4;
        byte[] outB = new byte[length];
        int last = length - 1;
        int pos;
        int next;
        if (data == null) {
            pos = 0;
            next = index;
            next ++;
            value = value - index - 10;
        } else {
            pos = 0;
            next = index;
        }
        while (true) {
            outB[pos] = (byte) value;
            if (pos == last) { return new String(outB, 0); }
            pos ++;
            byte delta = data[next];
            next ++;
            value = value - delta - 10;
        }
    }

    private final ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || StringUtils.isEmpty(intent.getAction())) {
            return START_STICKY;
        }
        if (StringUtils.startsWith(intent.getAction(), IntentActions.ACTION_DOWNLOAD, false) || StringUtils.startsWith(intent.getAction(), IntentActions.ACTION_RESUME_DOWNLOAD, false)) {
            String action = StringUtils.substringBefore(intent
                            .getAction(),
                    decode(
                            DATA[6] - 1,
                            DATA[6],
                            DATA[6]
                    ));
            String jsonStr = StringUtils.substringAfter(intent
                            .getAction(),
                    decode(
                            DATA[6] - 1,
                            DATA[6],
                            DATA[6]
                    ));
            if (!StringUtils.isEmpty(jsonStr)) {
                try {
                    JsonRecord info =
                            new JsonRecord(new JSONObject(jsonStr));
                    executor.execute(new DownloadRunnable(this, action, this, info));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (StringUtils.startsWith(intent.getAction(), IntentActions.ACTION_INSTALL, false)) {
            int notifyId = intent.getIntExtra(decode(
                    DATA[6] - 1,
                    DATA[6] - 1,
                    DATA[6] - 1
            ), 0);
            DownloadNotifier.cancelNotification(this, notifyId);
            String jsonStr = StringUtils.substringAfter(intent.getAction(), IntentActions.ACTION_INSTALL);
            if (StringUtils.isEmpty(jsonStr)) { return START_STICKY; }
            JsonRecord info = null;
            try {
                info = new JsonRecord(new JSONObject(jsonStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (info != null &&
                    DownloadNotifier.getTask(info.packageName) == null) {
                DownloadCenter.launchInstaller(this, info);
            }
        }
        return START_STICKY;
    }
}
