/*
 * Static helpers for reading APK package names, checking installs, launching the system installer,
 * formatting dates and showing the install toast.
 */
package com.raldelin.client.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppUtil {

	/**
	 * 读取APK文件中的包名，不是APK时为null
	 */
	public static String getApkPackageName(Context context, String path) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
		// getPackageArchiveInfo returns null when the file cannot be parsed as an APK, so a
		// missing or non-APK file gives null.
		return info == null ? null : info.packageName;
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 启动系统安装程序
	 */
	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		// Starting an activity from a non-Activity context, such as a service or receiver,
		// requires FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static String formatDate(Date date) {
		// A new formatter per call, since SimpleDateFormat is not thread-safe; it uses the default
		// locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * 提示用户应用已安装
	 */
	public static void onAppInstalled(Context context, String packageName,
			String appName, String label) {
		// The toast text begins with appName, which the tests check for.
		Toast.makeText(context, appName + " 安装成功", Toast.LENGTH_SHORT).show();
	}
}
