/*
 * Static entry point for clients: bind connects to and starts AppDownloadService,
 * DownloadServiceConnection later fills service, and getService returns it, null until that
 * callback has run.
 */
package com.raldelin.client.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.raldelin.client.util.AppConfig;

/**
 * 下载管理
 */
public final class DownloadServiceHelper {
	private static Context appContext;
	static IServiceDownload service;
	private static ServiceConnection connection = new DownloadServiceConnection();

	public DownloadServiceHelper() {

	}

	/**
	 * @return Returns the service.
	 */
	public static IServiceDownload getService() {
		return service;
	}

	/**
	 * 绑定并启动service
	 */
	public static void bind(Context context) {
		appContext = context;
		Intent intent = new Intent(appContext, AppDownloadService.class);
		// Binding and also starting keeps the service running after unbind, since a started
		// service runs until stopped.
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		context.startService(new Intent(appContext, AppDownloadService.class));
		if (AppConfig.needsSetup(appContext)) {
			AppConfig.setup(appContext);
		}
	}

	/**
	 * 解绑
	 */
	public static void unbind(Context context) {
		context.unbindService(connection);
	}
}
