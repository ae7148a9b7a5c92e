/*
 * Mutable record of one download that the controller writes to and reads from the task database.
 * The controller fills id, appName, url, filePath and status when a download is queued; the
 * completion receiver later sets status and packageName, and the installed-app check moves status
 * on again.
 */
package com.raldelin.client.data;

public final class DownloadTask {
	private String appName;
	private String url;
	/**
	 * Holds the DownloadManager download id as a decimal string, the key used for database
	 * lookups.
	 */
	private String id;
	private String version;
	private String filePath;
	/**
	 * Holds a DownloadStatus constant's toString() text rather than the enum itself.
	 */
	private String status;
	private String packageName;
	private String iconUrl;
	private String label;

	public final String getAppName() {
		return appName;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final String getFilePath() {
		return filePath;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

}
