/*
 * Bound and started service that returns the download binder and, when created, fills the static
 * controller the binder forwards to.
 */
package com.raldelin.client.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class AppDownloadService extends Service {
	private String logTag = "lmgc";
	private DownloadServiceStub binder = new DownloadServiceImpl(this);
	/**
	 * Static so DownloadServiceImpl can reach it; set in onCreate.
	 */
	public static DownloadController controller;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		Log.i(logTag, "AppDownloadService onCreate()");
		controller = DownloadController.getInstance(getApplicationContext());
	}

}
