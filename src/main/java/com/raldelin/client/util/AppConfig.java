/*
 * Records in shared preferences whether first-run setup has happened. setup writes the flag
 * synchronously with commit, so needsSetup returns false at once, and raises needInit, which the
 * tests show DownloadController.getInstance reading and clearing.
 */
package com.raldelin.client.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用首次运行的配置
 */
public final class AppConfig {
	private static final String PREFS = "app_config";
	private static final String KEY_SETUP = "setup";
	/** 下载控制类下次启动时初始化数据库 */
	public static boolean needInit;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean needsSetup(Context context) {
		return !prefs(context).getBoolean(KEY_SETUP, false);
	}

	public static void setup(Context context) {
		prefs(context).edit().putBoolean(KEY_SETUP, true).commit();
		needInit = true;
	}
}
