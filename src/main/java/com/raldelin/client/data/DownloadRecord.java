/*
 * Plain holder for one download's id, title, URL, file path, version name and package name, filled
 * only through setters; every field is null until its setter runs.
 */
package com.raldelin.client.data;

public final class DownloadRecord {
	private String id;
	private String title;
	private String url;
	private String filePath;
	private String versionName;
	private String packageName;

	/**
	 * Package name and version name are stored as given; nothing here derives them from the file
	 * at filePath.
	 */
	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getVersionName() {
		return versionName;
	}

	public final void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public final String getFilePath() {
		return filePath;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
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

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

}
