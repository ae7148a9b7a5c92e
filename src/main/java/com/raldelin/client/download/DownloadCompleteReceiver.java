/*
 * Handles the download-complete broadcast: it records the finished id on the controller, stops
 * unless that download succeeded, then marks the matching task SUCCESS, saves it, and installs the
 * file if it exists.
 */
package com.raldelin.client.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldelin.client.data.DownloadTask;
import com.raldelin.client.enums.DownloadStatus;
import com.raldelin.client.util.AppUtil;
import com.raldelin.client.util.LogUtil;

import java.io.File;

final class DownloadCompleteReceiver extends BroadcastReceiver {
	private DownloadController controller;

	DownloadCompleteReceiver(DownloadController controller) {
		this.controller = controller;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		LogUtil.log("intent", intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
				+ "");
		// A broadcast without the extra yields 0; no download has that id, so getStatusCode
		// returns 0 and the method stops.
		controller.downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		// 下载失败或已取消时不标记成功、不安装
		if (controller.getStatusCode(Long.toString(controller.downloadId)) != DownloadManager.STATUS_SUCCESSFUL) {
			return;
		}

		DownloadTask downTask = controller.database
				.getTask(Long.toString(controller.downloadId));

		LogUtil.log("down","下载完成");
		downTask.setStatus(DownloadStatus.SUCCESS.toString());
		// The package name is read from the downloaded APK, not taken from the name the download
		// was queued with.
		downTask.setPackageName(AppUtil
				.getApkPackageName(controller.context, downTask.getFilePath()));
		controller.database.updateTask(downTask);

		// 文件存在时安装
		File file = new File(downTask.getFilePath());
		if(file.exists()){
			AppUtil.installApk(controller.context, downTask.getFilePath());
		}
	
	}
}
