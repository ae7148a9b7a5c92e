package com.raldelin.client.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.raldelin.client.data.DownloadTask;
import com.raldelin.client.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's start in its host, Robolectric, which plays Android: this class does the host's part
 * (creates AppDownloadService, hands its binder to bindService, plays DownloadManager and the
 * installer) and, as the app, binds with DownloadServiceHelper and queues a download.
 * Run: mvn -B test -Dtest=StartApp -Durl=... -Dtitle=... -Dapk=...
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	static final File SAMPLE_APK = new File("src/test/resources/sample.apk");

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The statics that outlive a test. */
	static void reset() throws Exception {
		Field instance = DownloadController.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AppDownloadService.controller = null;
		DownloadServiceHelper.service = null;
		AppConfig.needInit = false;
	}

	/** The app binds; Android creates the service and hands its binder to the connection. */
	static IServiceDownload connect() {
		ServiceController<AppDownloadService> service = Robolectric.buildService(AppDownloadService.class);
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), AppDownloadService.class), service.get().onBind(null));
		DownloadServiceHelper.bind(app());
		service.create();
		idle();
		return DownloadServiceHelper.getService();
	}

	/** DownloadManager's part: the APK (if any) arrives at the destination, then DOWNLOAD_COMPLETE. */
	static void finishDownload(long id, File apk) throws Exception {
		finishDownload(id, apk, DownloadManager.STATUS_SUCCESSFUL);
	}

	static void finishDownload(long id, File apk, int status) throws Exception {
		request(id).setStatus(status);
		if (apk != null) {
			File destination = new File(task(id).getFilePath());
			destination.getParentFile().mkdirs();
			Files.copy(apk.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		idle();
	}

	/** The installer's part: installs the package inside the APK, then PACKAGE_ADDED. */
	static void install(File apk) {
		PackageManager pm = app().getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apk.getPath(), 0);
		shadowOf(pm).installPackage(info);
		app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));
		idle();
	}

	static ShadowDownloadManager.ShadowRequest request(long id) {
		return shadowOf(shadowOf(app().getSystemService(DownloadManager.class)).getRequest(id));
	}

	static DownloadTask task(long id) {
		return AppDownloadService.controller.database.getTask(Long.toString(id));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(String step, long id) {
		DownloadTask t = task(id);
		System.out.println(step + ": task " + t.getId() + " [" + t.getStatus() + "] " + t.getAppName()
				+ " " + t.getUrl() + " -> " + t.getFilePath() + " package=" + t.getPackageName());
	}

	@Test
	public void start() throws Exception {
		reset();
		File apk = new File(System.getProperty("apk", SAMPLE_APK.getPath()));
		String url = System.getProperty("url", "http://localhost/apps/" + apk.getName());
		String title = System.getProperty("title", "Sample");
		IServiceDownload service = connect();
		long id = service.enqueueDownload(url, title, apk.getName());
		System.out.println("queued " + request(id).getUri() + " as " + request(id).getMimeType());
		print("queued", id);
		finishDownload(id, apk);
		print("downloaded", id);
		Intent installer = shadowOf(app()).getNextStartedActivity();
		System.out.println("installer: " + installer + " " + installer.getData());
		install(apk);
		print("installed", id);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		DownloadServiceHelper.unbind(app());
	}
}
