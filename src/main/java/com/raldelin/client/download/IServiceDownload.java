/*
 * Contract shared by the in-process stub and the cross-process proxy.
 */
package com.raldelin.client.download;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Ids are DownloadManager ids as decimal strings; status is a DownloadManager code, 0 when none
 * match, and progress a 0-100 percentage.
 */
public interface IServiceDownload extends IInterface {

	/**
	 * 入队列
	 */
	public long enqueueDownload(String url, String title, String packageName)
			throws RemoteException;

	/**
	 * 暂停下载
	 */
	public void pauseDownload(String id) throws RemoteException;

	/**
	 * 恢复下载
	 */
	public void resumeDownload(String id) throws RemoteException;

	/**
	 * 获取下载状态码
	 */
	public long queryStatus(String id) throws RemoteException;

	/**
	 * 获取下载进度
	 */
	public long queryProgress(String id)throws RemoteException;
}
