/*
 * States a download task moves through, stored as their names.
 */
package com.raldelin.client.enums;

/**
 * 下载任务状态
 */
public enum DownloadStatus {
	DOWNLOADING, SUCCESS, INSTALLED
}
