/*
 * Sends stat logs as JSON to a log server and keeps a buffer in SharedPreferences under the key
 * "log" in the "app_log" file. The public static stat builds a one-entry LogModel and sends it at
 * once. The private instance stat instead appends to the stored buffer, flushing it first when
 * shouldFlush says so. flush sends the stored buffer and, on success, clears the whole preferences
 * file. getInstance creates the singleton lazily and reopens the preferences whenever they are
 * null, so a call after release works again.
 */
package com.zenverio.tahiti.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallbackLog;
import com.zenverio.tahiti.api.RestClientLog;
import com.zenverio.tahiti.api.SimpleCallback;
import com.zenverio.tahiti.api.utils.model.ClientInfo;
import com.zenverio.tahiti.api.utils.model.LogDataModel;
import com.zenverio.tahiti.api.utils.model.LogModel;
import com.zenverio.tahiti.app.App;

public class LogManager {
	
	private static LogManager sInstance = null;

	/**
	 * Null after release until the next getInstance call.
	 */
	private SharedPreferences prefLogs = null;

	private LogManager() {
	}

	public static LogManager getInstance() {
		if(sInstance == null){
			sInstance = new LogManager();
		}

		//初始化上下文
		if(sInstance.prefLogs == null){
			sInstance.prefLogs = App.context.getSharedPreferences("app_log" , Context.MODE_PRIVATE);
		}

		return sInstance;
	}

	/**
	 * The entry is sent at once and never written to the stored buffer. Because pushData clears
	 * the preferences on any success, a successful send also empties the buffer.
	 */
	public static void stat(int type, Object... arg){
		LogDataModel logDataModel = new LogDataModel();

		logDataModel.setType(type);
		logDataModel.setParams(arg);

        LogModel logModel = new LogModel();
        logModel.data.add(logDataModel);

        String log = Utils.creatJsonString(logModel);

        LogManager.getInstance().pushData(new SimpleCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(MetaCode metaCode) {
            }
        }, log);
	}

	private void stat(LogDataModel logDataModel){
		Gson gson = new Gson();
		LogModel logModel = gson.fromJson(getLog(),
                new TypeToken<LogModel>() {
                }.getType());
		// Example: with 100 buffered entries, or more than 600,000 ms since the last flush, the
		// buffer is sent before the new entry is kept.
		if(shouldFlush(logModel)){
			//刷缓存
			flushAndAdd(logDataModel);
		}else{
			//继续累加
			addLog(logDataModel);
		}
	}

	public void addLog(LogDataModel logDataModel){
		Gson gson = new Gson();
		LogModel logModel = gson.fromJson(getLog(),
                new TypeToken<LogModel>() {
                }.getType());
		logModel.data.add(logDataModel);
        String log = Utils.creatJsonString(logModel);
		putLog(log);
	}

	private boolean shouldFlush(LogModel logModel){
        ClientInfo clientInfo = new ClientInfo();
		// Flushes when a fresh ClientInfo is not equal to the stored one, when the buffer holds
		// 100 or more entries, or when more than 10 minutes have passed since SettingManager's
		// last flush time.
		if(!clientInfo.equals(logModel.clientInfo)
                || logModel.data.size() >= 100
                || System.currentTimeMillis() - SettingManager.getInstance().getLastFlushLogTime() > 10 * 60 * 1000){
			return true;
		}
		return false;
	}

	/**
	 * The new entry is added only after the flush succeeds and the buffer is cleared. If the flush
	 * fails, the entry is dropped and the old buffer stays.
	 */
	private void flushAndAdd(final LogDataModel logDataModel){
		flush(new SimpleCallback() {
			@Override
			public void onSuccess() {
				addLog(logDataModel);
			}

			@Override
			public void onFailure(MetaCode metaCode) {
			}
		});
	}

	public void putLog(String data) {
		prefLogs.edit().putString("log", data).apply();
	}
	
	public String getLog() {
		// A missing or empty buffer becomes the JSON of an empty LogModel, so callers can always
		// parse it.
		String log = prefLogs.getString("log", "");
		if (TextUtils.isEmpty(log)) {
			log = Utils.creatJsonString(new LogModel());
		}
		return log;
	}

	public void flush(final SimpleCallback callback){
		final String log = getLog();
        pushData(callback, log);
	}

    /**
     * The callback is called directly, so it must not be null. On success, every key in app_log is
     * cleared before the callback runs, not only the entries in this request.
     */
    private void pushData(final SimpleCallback callback, String log){
        System.out.println("log = " + log);
        RestClientLog.getClient().getUtilsService().statLogger(log, 2, new RestCallbackLog<Object>() {
            @Override
            public void onSuccess(Object o) {
                LogManager.getInstance().clear();
                callback.onSuccess();
            }

            @Override
            public void onFailure(MetaCode metaCode) {
                callback.onFailure(metaCode);
            }
        });
    }

    public void flush() {
    	flush(new SimpleCallback() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailure(MetaCode metaCode) {

			}
		});
    }
	
	public void clear() {
		// commit writes synchronously, unlike the apply in putLog.
		LogManager.getInstance().prefLogs.edit().clear().commit();
	}

	/**
	 * Drops the preferences reference; the next getInstance call reopens it.
	 */
	public void release() {
		prefLogs = null;
	}
}
