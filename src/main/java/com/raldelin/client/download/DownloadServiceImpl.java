package com.raldelin.client.download;

final class DownloadServiceImpl extends DownloadServiceStub {
	DownloadServiceImpl(AppDownloadService service) {
	}

	@Override
	public final long enqueueDownload(String url, String title, String packageName) {
		long downloadId = AppDownloadService.controller.enqueueDownload(url, title, packageName);
		return downloadId;
	}

	@Override
	public final void pauseDownload(String id) {
		AppDownloadService.controller.pause(id);
	}

	@Override
	public final void resumeDownload(String id) {
		AppDownloadService.controller.resume(id);
	}

	@Override
	public final long queryStatus(String id) {
		int status = AppDownloadService.controller.getStatusCode(id);
		return status;
	}

	@Override
	public final long queryProgress(String id) {
		int progress = AppDownloadService.controller.getProgress(id);
		return progress;
	}

}
