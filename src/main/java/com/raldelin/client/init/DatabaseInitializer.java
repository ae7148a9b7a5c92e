/*
 * Creates the download table through the given dao; repeating it keeps an existing table.
 */
package com.raldelin.client.init;

import android.content.Context;

import com.raldelin.client.db.DownloadTaskDao;

/**
 * 首次运行时建表
 */
public final class DatabaseInitializer {
	public void init(Context context, DownloadTaskDao dao) {
		dao.createTable();
	}
}
