/*
 * Wraps the system DownloadManager as a single process-wide instance. Creating it registers
 * receivers for download completion and package installs, then rescans finished tasks. Queued
 * downloads are written to DownloadTaskDao as DOWNLOADING, the completion receiver moves them to
 * SUCCESS, and checkInstalledApps moves them to INSTALLED once the package is present. Pause and
 * resume write to the downloads provider directly, while status and progress read DownloadManager
 * rows by numeric id.
 */
package com.raldelin.client.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.raldelin.client.data.DownloadTask;
import com.raldelin.client.db.DownloadTaskDao;
import com.raldelin.client.enums.DownloadStatus;
import com.raldelin.client.init.DatabaseInitializer;
import com.raldelin.client.util.AppConfig;
import com.raldelin.client.util.AppUtil;
import com.raldelin.client.util.LogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

/**
 * 下载控制类
 */
public final class DownloadController {
    private static DownloadController instance = null;
    /**
     * Static and set only by the constructor, so query and every status or progress call need
     * getInstance to have run first.
     */
    private static DownloadManager downloadManager;
    private BroadcastReceiver completeReceiver = new DownloadCompleteReceiver(
            this);
    private BroadcastReceiver packageAddedReceiver = new PackageAddedReceiver(
            this);
    /**
     * Last completed download id, written by DownloadCompleteReceiver on each broadcast.
     */
    long downloadId;
    Context context;
    DownloadTaskDao database;

    private static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    /**
     * 暂停
     */
    public void pause(String id) {
        setControl(id, 1);
    }

    /**
     * 恢复
     */
    public void resume(String id) {
        setControl(id, 0);
    }

    // DownloadManager无公开的暂停：更新下载记录的control列（0运行，1暂停）
    private void setControl(String id, int control) {
        ContentValues values = new ContentValues();
        values.put("control", control);
        context.getContentResolver().update(
                ContentUris.withAppendedId(DOWNLOADS_URI, Long.parseLong(id)), values, null, null);
    }

    /**
     * 获取下载状态码，无此下载时为0
     */
    public int getStatusCode(String id) {
        Cursor c = query(id);
        try {
            // Returns 0 when no row matches, a value none of the DownloadManager status constants
            // use.
            return c.moveToFirst() ? c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * 获取下载进度（百分比），大小未知时为0
     */
    public int getProgress(String id) {
        Cursor c = query(id);
        try {
            if (!c.moveToFirst()) {
                return 0;
            }
            long total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long soFar = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            // Long arithmetic keeps soFar * 100 from overflowing int; e.g. 500 of 2000 bytes gives
            // 500 * 100 / 2000 = 25. The size is -1 until the server reports it, hence the guard.
            return total > 0 ? (int) (soFar * 100 / total) : 0;
        } finally {
            c.close();
        }
    }

    private static Cursor query(String id) {
        return downloadManager.query(new DownloadManager.Query().setFilterById(Long.parseLong(id)));
    }

    /**
     * 构造函数
     */
    private DownloadController(Context context) {
        downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        this.context = context;
        // The DAO is created before the receivers are registered and before checkInstalledApps,
        // since both use it.
        database = new DownloadTaskDao(this.context);
        // 设置下载状态监听
        context.registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        IntentFilter packageAddedFilter = new IntentFilter();
        packageAddedFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageAddedFilter.addDataScheme("package");
        context.registerReceiver(packageAddedReceiver, packageAddedFilter);
        checkInstalledApps();
    }

    /**
     * 获取DownloadController的实例
     */
    public static DownloadController getInstance(Context context) {
        // Only the first caller's context is kept; later contexts are ignored.
        if (instance == null) {
            instance = new DownloadController(context);
        }
        return instance;
    }

    // 对路径各段进行GB2312编码，空格转为%20；端口、查询串的 : ? & = 及已编码的%XX保持原样
    private static String encodeUrl(String url) {
        String[] segments = url.split("/");
        for (int i = 1; i < segments.length; i++) {
            try {
                segments[i] = URLEncoder.encode(segments[i], "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            segments[0] = segments[0] + "/" + segments[i];
        }
        segments[0] = segments[0].replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%3F", "?")
                .replaceAll("%26", "&").replaceAll("%3D", "=").replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
        return segments[0];
    }

    /**
     * 入队列
     */
    public final long enqueueDownload(String url, String title, String packageName) {

        // The encoded URL is used for the request, but the task stores the caller's original url.
        Uri uri = Uri.parse(encodeUrl(url));
        DownloadManager.Request request = new DownloadManager.Request(uri);
        int networkTypes = DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI;
        request.setAllowedNetworkTypes(networkTypes);// 指定下载网络，WIFI或移动网络
        request.setAllowedOverRoaming(false);// 设置在漫游的情况下不能下载
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String mimeString = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension);
        request.setMimeType(mimeString);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);

        // sdcard的目录下的download文件夹下的路径
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, packageName); // 指定下载路径和下载文件名
        request.setTitle(title);
        long id = downloadManager.enqueue(request);
        DownloadTask task = new DownloadTask();
        task.setId(Long.toString(id));
        task.setAppName(title);
        task.setUrl(url);
        task.setFilePath(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), packageName).getPath());
        task.setStatus(DownloadStatus.DOWNLOADING.toString());
        database.insertTask(task);
        return id;
    }

    /**
     * 检测已安装应用
     */
    public final void checkInstalledApps() {
        // Database initialisation runs only while AppConfig.needInit is true and clears the flag
        // afterwards, before any task is read.
        if (AppConfig.needInit) {
            DatabaseInitializer initializer = new DatabaseInitializer();
            initializer.init(context, database);
            AppConfig.needInit = false;
        }
        List<DownloadTask> downloadTaskList = database.getTasksByStatus(DownloadStatus.SUCCESS);
        for (DownloadTask downloadTask : downloadTaskList) {
            // Each SUCCESS task is checked against the package named inside its APK file;
            // installed ones become INSTALLED and are reported through onAppInstalled, others stay
            // SUCCESS for the next scan.
            String packageName = AppUtil.getApkPackageName(context,
                    downloadTask.getFilePath());
            boolean isInstalled = AppUtil.isInstalled(context, packageName);

            if (isInstalled) {
                downloadTask.setStatus(DownloadStatus.INSTALLED.toString());
                AppUtil.formatDate(new Date());
                database.updateTask(downloadTask);
                LogUtil.log(downloadTask.getPackageName() + "--------Detect Install" + "-------");

                AppUtil.onAppInstalled(context, packageName, downloadTask.getAppName(),downloadTask.getLabel());
            }
            else {
                LogUtil.log(downloadTask.getPackageName() + "--------Detect Not Install" + "-------");
            }
        }
    }
}
