/*
 * On any package-added broadcast, asks the controller to rescan its SUCCESS tasks and mark those
 * now installed.
 */
package com.raldelin.client.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageAddedReceiver extends BroadcastReceiver {
	private DownloadController controller;

	PackageAddedReceiver(DownloadController controller) {
		this.controller = controller;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		controller.checkInstalledApps();
	}
}
