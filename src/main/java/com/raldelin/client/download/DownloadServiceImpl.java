/*
 * Server side of the binder: each call forwards to the static AppDownloadService.controller, which
 * onCreate sets, and the constructor ignores its service argument.
 */
package com.raldelin.client.download;

final class DownloadServiceImpl extends DownloadServiceStub {
	DownloadServiceImpl(AppDownloadService service) {
	}

	@Override
	public final long enqueueDownload(String url, String title, String packageName) {
		return AppDownloadService.controller.enqueueDownload(url, title, packageName);
	}

	@Override
	public final void pauseDownload(String id) {
		AppDownloadService.controller.pause(id);
	}

	@Override
	public final void resumeDownload(String id) {
		AppDownloadService.controller.resume(id);
	}

	/**
	 * Widens the int status and percentage from the controller to long for the interface.
	 */
	@Override
	public final long queryStatus(String id) {
		return AppDownloadService.controller.getStatusCode(id);
	}

	@Override
	public final long queryProgress(String id) {
		return AppDownloadService.controller.getProgress(id);
	}

}
