package com.raldelin.client.download;

final class DownloadServiceImpl extends DownloadServiceStub {
	DownloadServiceImpl(AppDownloadService service) {
	}

	@Override
	public final long enqueueDownload(String url, String title, String id) {
		long downloadId = AppDownloadService.controller.enqueueDownload(url, title, id);
		return downloadId;
	}

	@Override
	public final void pauseDownload(String ids) {
		AppDownloadService.controller.pause();
	}

	@Override
	public final void resumeDownload(String ids) {
		AppDownloadService.controller.resume();
	}

	@Override
	public final long queryStatus(String ids) {
		int status = AppDownloadService.controller.getStatusCode();
		return 1;
	}

	@Override
	public final long queryProgress(String ids) {
		int progress = AppDownloadService.controller.getProgress();
		return 1;
	}

}
