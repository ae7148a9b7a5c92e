/*
 * Keeps download tasks in the app's private SQLite database "download.db", one row per task keyed
 * by a text id. The constructor only opens or creates the database file, so createTable must run
 * before any insert or query. toValues and query convert between DownloadTask and the same nine
 * columns; status is stored as text, so getTasksByStatus matches rows on the enum's string form.
 * Lookups go through the single private query helper, which reads columns by position.
 */
package com.raldelin.client.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldelin.client.data.DownloadTask;
import com.raldelin.client.enums.DownloadStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务表
 */
public final class DownloadTaskDao {
	private static final String TABLE = "download_task";
	/**
	 * The order here fixes the indexes query reads (0 is id, 8 is label), so a new column must be
	 * added here, in the CREATE TABLE text, in query and in toValues together.
	 */
	private static final String[] COLUMNS = { "id", "app_name", "url",
			"version", "file_path", "status", "package_name", "icon_url", "label" };
	private final SQLiteDatabase db;

	public DownloadTaskDao(Context context) {
		// This creates the database file if it is absent, but not the table.
		db = context.openOrCreateDatabase("download.db", Context.MODE_PRIVATE, null);
	}

	public void createTable() {
		// IF NOT EXISTS lets this run on every start without failing once the table exists.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id TEXT PRIMARY KEY, "
				+ "app_name TEXT, url TEXT, version TEXT, file_path TEXT, status TEXT, "
				+ "package_name TEXT, icon_url TEXT, label TEXT)");
	}

	public void insertTask(DownloadTask task) {
		// Because id is the primary key, inserting an id that already exists throws SQLException
		// instead of replacing the row.
		db.insertOrThrow(TABLE, null, toValues(task));
	}

	public void updateTask(DownloadTask task) {
		// All nine columns of the row with this id are overwritten; when no row has the id,
		// nothing changes and no error is raised.
		db.update(TABLE, toValues(task), "id = ?", new String[] { task.getId() });
	}

	public DownloadTask getTask(String id) {
		List<DownloadTask> tasks = query("id = ?", id);
		// Returns null when no row matches; the primary key allows at most one.
		return tasks.isEmpty() ? null : tasks.get(0);
	}

	public List<DownloadTask> getTasksByStatus(DownloadStatus status) {
		return query("status = ?", status.toString());
	}

	/**
	 * The selection must contain exactly one "?" placeholder, filled with arg.
	 */
	private List<DownloadTask> query(String selection, String arg) {
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		Cursor c = db.query(TABLE, COLUMNS, selection, new String[] { arg },
				null, null, null);
		try {
			while (c.moveToNext()) {
				DownloadTask task = new DownloadTask();
				task.setId(c.getString(0));
				task.setAppName(c.getString(1));
				task.setUrl(c.getString(2));
				task.setVersion(c.getString(3));
				task.setFilePath(c.getString(4));
				task.setStatus(c.getString(5));
				task.setPackageName(c.getString(6));
				task.setIconUrl(c.getString(7));
				task.setLabel(c.getString(8));
				tasks.add(task);
			}
		} finally {
			// Closing in finally releases the cursor even when reading a row throws.
			c.close();
		}
		return tasks;
	}

	private static ContentValues toValues(DownloadTask task) {
		ContentValues values = new ContentValues();
		values.put("id", task.getId());
		values.put("app_name", task.getAppName());
		values.put("url", task.getUrl());
		values.put("version", task.getVersion());
		values.put("file_path", task.getFilePath());
		values.put("status", task.getStatus());
		values.put("package_name", task.getPackageName());
		values.put("icon_url", task.getIconUrl());
		values.put("label", task.getLabel());
		return values;
	}
}
