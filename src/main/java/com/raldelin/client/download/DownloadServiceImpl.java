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
		AppDownloadService.controller.pause(ids);
	}

	@Override
	public final void resumeDownload(String ids) {
		AppDownloadService.controller.resume(ids);
	}

	@Override
	public final long queryStatus(String ids) {
		int status = AppDownloadService.controller.getStatusCode(ids);
		return status;
	}

	@Override
	public final long queryProgress(String ids) {
		int progress = AppDownloadService.controller.getProgress(ids);
		return progress;
	}

}
