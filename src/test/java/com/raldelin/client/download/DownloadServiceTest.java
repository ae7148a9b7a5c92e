/*
 * Robolectric tests that drive the download service end to end through StartApp's helpers:
 * binding, queuing a download, playing DownloadManager's completion and the installer's
 * PACKAGE_ADDED, then checking task rows, queued requests, started activities, content updates and
 * toasts. setUp clears the static state first, so each test starts with no controller, no bound
 * service and needInit false.
 */
package com.raldelin.client.download;

import static com.raldelin.client.download.StartApp.app;
import static com.raldelin.client.download.StartApp.connect;
import static com.raldelin.client.download.StartApp.finishDownload;
import static com.raldelin.client.download.StartApp.install;
import static com.raldelin.client.download.StartApp.request;
import static com.raldelin.client.download.StartApp.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.raldelin.client.data.DownloadTask;
import com.raldelin.client.enums.DownloadStatus;
import com.raldelin.client.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	/**
	 * A second APK whose package differs from the sample's, used for downloads that must not be
	 * matched by the sample's install.
	 */
	private static final File OTHER_APK = new File("src/test/resources/other.apk");

	@Before
	public void setUp() throws Exception {
		// The controller singleton, the service's controller, the helper's service and needInit
		// are statics that survive between tests in the same JVM; without this reset a test would
		// reuse the previous test's controller.
		StartApp.reset();
	}

	@Test
	public void bindConnectsTheServiceAndSetsUpTheFirstRunOnce() {
		IServiceDownload service = connect();
		// Binding creates the service, whose static controller is the same singleton getInstance
		// returns.
		assertSame(AppDownloadService.controller, DownloadController.getInstance(app()));
		assertTrue(service instanceof DownloadServiceImpl);
		// Binding on a fresh install runs the first-run setup, so the flag now reads as done.
		assertFalse(AppConfig.needsSetup(app()));
		DownloadServiceHelper.unbind(app());
		// Unbinding releases exactly the one connection made by connect.
		assertEquals(1, shadowOf(app()).getUnboundServiceConnections().size());
	}

	@Test
	public void firstRunSetupMakesTheControllersStartCreateTheTable() {
		AppConfig.setup(app());
		assertTrue(AppConfig.needInit);
		DownloadController controller = DownloadController.getInstance(app());
		// getInstance consumes needInit, and the empty query result below, rather than an
		// exception, shows the table was created.
		assertFalse(AppConfig.needInit);
		assertTrue(controller.database.getTasksByStatus(DownloadStatus.SUCCESS).isEmpty());
	}

	@Test
	public void enqueueRecordsTheTaskAndQueuesTheEncodedRequest() throws Exception {
		IServiceDownload service = connect();
		// The URL holds non-ASCII characters and a space, which must be escaped before queuing.
		long id = service.enqueueDownload("http://localhost/apps/示例 应用.apk", "示例", "sample.apk");

		ShadowDownloadManager.ShadowRequest request = request(id);
		// The expected URI keeps the ASCII part and replaces each non-ASCII character and the
		// space with percent escapes.
		assertEquals(Uri.parse("http://localhost/apps/%CA%BE%C0%FD%20%D3%A6%D3%C3.apk"), request.getUri());
		assertEquals("application/vnd.android.package-archive", request.getMimeType());
		assertEquals(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI,
				request.getAllowedNetworkTypes());
		// Downloads may use mobile or Wi-Fi networks but not roaming.
		assertFalse(request.getAllowedOverRoaming());
		File destination = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS), "sample.apk");
		// The destination is the public Downloads directory plus the given file name, and the task
		// row records the same path.
		assertEquals(Uri.fromFile(destination), request.getDestination());

		DownloadTask task = task(id);
		assertEquals(DownloadStatus.DOWNLOADING.toString(), task.getStatus());
		assertEquals("示例", task.getAppName());
		assertEquals(destination.getPath(), task.getFilePath());

		// The same call made through the proxy over the service's binder must carry the title to
		// both the request and the task row.
		long remoteId = new DownloadServiceProxy(service.asBinder())
				.enqueueDownload("http://localhost/other.apk", "Other", "other.apk");
		assertEquals("Other", request(remoteId).getTitle());
		assertEquals("Other", task(remoteId).getAppName());

		// An already-escaped URL with a port and query is passed through unchanged, so "%20" is
		// not escaped again into "%2520".
		long portId = service.enqueueDownload("http://localhost:8080/apps/a%20b.apk?v=1&k=%E4", "A", "a.apk");
		assertEquals(Uri.parse("http://localhost:8080/apps/a%20b.apk?v=1&k=%E4"), request(portId).getUri());
		assertEquals("application/vnd.android.package-archive", request(portId).getMimeType());
	}

	@Test
	public void completionMarksSuccessAndStartsTheInstallerOnceWhenTheDownloadSucceededAndTheFileExists() throws Exception {
		IServiceDownload service = connect();
		long id = service.enqueueDownload("http://localhost/sample.apk", "Sample", "sample.apk");
		long missing = service.enqueueDownload("http://localhost/other.apk", "Other", "other.apk");

		// A successful download whose file exists is marked SUCCESS, gets the package name read
		// from the APK, and starts the installer exactly once, as the following null shows.
		finishDownload(id, StartApp.SAMPLE_APK);
		assertEquals(DownloadStatus.SUCCESS.toString(), task(id).getStatus());
		assertEquals("com.raldelin.sample", task(id).getPackageName());
		Intent installer = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(new File(task(id).getFilePath())), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertNull(shadowOf(app()).getNextStartedActivity());

		// With no file copied, the task is still marked SUCCESS but no installer starts.
		finishDownload(missing, null);
		assertEquals(DownloadStatus.SUCCESS.toString(), task(missing).getStatus());
		assertNull(shadowOf(app()).getNextStartedActivity());

		long failed = service.enqueueDownload("http://localhost/failed.apk", "Failed", "failed.apk");
		// A failed download leaves the task DOWNLOADING and starts nothing, even though a file is
		// present.
		finishDownload(failed, OTHER_APK, DownloadManager.STATUS_FAILED);
		assertEquals(DownloadStatus.DOWNLOADING.toString(), task(failed).getStatus());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void packageAddedMarksOnlyTheInstalledDownloadInstalled() throws Exception {
		IServiceDownload service = connect();
		long id = service.enqueueDownload("http://localhost/sample.apk", "Sample", "sample.apk");
		long other = service.enqueueDownload("http://localhost/other.apk", "Other", "other.apk");
		finishDownload(id, StartApp.SAMPLE_APK);
		finishDownload(other, OTHER_APK);

		// Only the task whose stored package name matches the installed package becomes INSTALLED,
		// and exactly one toast names the app.
		install(StartApp.SAMPLE_APK);
		assertEquals(DownloadStatus.INSTALLED.toString(), task(id).getStatus());
		assertEquals(DownloadStatus.SUCCESS.toString(), task(other).getStatus());
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Sample"));
	}

	@Test
	public void queryAnswersTheDownloadsStatusAndProgress() throws Exception {
		IServiceDownload service = connect();
		// An extra queued download checks that queries answer for the requested id, not the first
		// one.
		service.enqueueDownload("http://localhost/other.apk", "Other", "other.apk");
		long id = service.enqueueDownload("http://localhost/sample.apk", "Sample", "sample.apk");
		ShadowDownloadManager.ShadowRequest request = request(id);
		request.setStatus(DownloadManager.STATUS_RUNNING);
		request.setBytesSoFar(30);
		request.setTotalSize(120);

		assertEquals(DownloadManager.STATUS_RUNNING, service.queryStatus(Long.toString(id)));
		// Progress is a percentage of bytes: 30 of 120 gives 25.
		assertEquals(25, service.queryProgress(Long.toString(id)));
		request.setTotalSize(-1);
		// An unknown total size of -1 gives 0 instead of a negative value.
		assertEquals(0, service.queryProgress(Long.toString(id)));
	}

	@Test
	public void pauseAndResumeSetTheDownloadsControl() throws Exception {
		IServiceDownload service = connect();
		long id = service.enqueueDownload("http://localhost/sample.apk", "Sample", "sample.apk");
		service.pauseDownload(Long.toString(id));
		service.resumeDownload(Long.toString(id));

		List<ShadowContentResolver.UpdateStatement> updates =
				shadowOf(app().getContentResolver()).getUpdateStatements();
		// Pause and resume each write one update to the download's row in the downloads provider:
		// control 1 pauses, control 0 resumes.
		assertEquals(2, updates.size());
		Uri row = Uri.parse("content://downloads/my_downloads/" + id);
		assertEquals(row, updates.get(0).getUri());
		assertEquals(1, (int) updates.get(0).getContentValues().getAsInteger("control"));
		assertEquals(row, updates.get(1).getUri());
		assertEquals(0, (int) updates.get(1).getContentValues().getAsInteger("control"));
	}
}
