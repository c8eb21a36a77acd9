/*
 * Runs DownloadManager end to end on Robolectric. Tracks are queued, their bytes are fetched into
 * files under the cache MUSIC folder, and the listener calls are recorded as "kind id" strings.
 * Each test queues one or more tracks, then polls until the expected event shows up. It then
 * checks files, job status texts and queue contents. A second manager built on the same context
 * and folder must load the list the first one saved.
 */
package com.torvira.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * DownloadManager set up as ApplicationContext sets it up, queued as SCommon.downloadOp queues,
 * against a small server on 127.0.0.1: /song answers the whole file, /slow sends half and waits
 * (and answers a Range request with the rest), /fail answers 500.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

	/**
	 * Bytes follow i*7, so a resumed file joined at the wrong offset would not match.
	 */
	private final byte[] song = new byte[100000];
	/**
	 * Holds back the second half of /slow until counted down; tearDown counts it down too, so no
	 * handler thread stays blocked.
	 */
	private final CountDownLatch rest = new CountDownLatch(1);
	/**
	 * Range headers that /slow received, so the resume test can count them.
	 */
	private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Listener calls can come from download threads as well as the main thread, hence the
	 * synchronized list.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * A cached pool lets other requests be served while a /slow handler is blocked on the latch.
	 */
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private HttpServer server;
	private String base;
	private Context context;
	private String dir;
	private DownloadManager manager;

	@Before
	public void setUp() throws IOException {
		for (int i = 0; i < song.length; i++) {
			song[i] = (byte) (i * 7);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/song", ex -> send(ex, 200, song));
		server.createContext("/fail", ex -> send(ex, 500, new byte[0]));
		server.createContext("/slow", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			if (range != null) {
				ranges.add(range);
				// Keeps only the digits, so "bytes=50000-" gives 50000; this holds only for an
				// open-ended range.
				int from = Integer.parseInt(range.replaceAll("\\D", ""));
				send(ex, 206, Arrays.copyOfRange(song, from, song.length));
				return;
			}
			// The full length is announced but only half is sent, so the client sees a transfer
			// stalled midway.
			ex.sendResponseHeaders(200, song.length);
			OutputStream out = ex.getResponseBody();
			out.write(song, 0, song.length / 2);
			out.flush();
			try {
				rest.await();
				out.write(song, song.length / 2, song.length - song.length / 2);
			} catch (InterruptedException | IOException e) {
			}
			out.close();
		});
		server.setExecutor(pool);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		context = RuntimeEnvironment.getApplication();
		dir = new File(context.getCacheDir(), "MUSIC").getPath();
		manager = newManager();
	}

	@After
	public void tearDown() {
		rest.countDown();
		server.stop(0);
		pool.shutdownNow();
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		// A length of -1 tells HttpServer that no body follows.
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * Every manager uses the same context and folder, which lets a new one read the list an
	 * earlier one saved.
	 */
	private DownloadManager newManager() {
		DownloadManager m = new DownloadManager();
		m.downloadInitialization(context, dir);
		m.setListener(new DownloadJobListener() {
			public void downloadStarted() {
				events.add("started");
			}
			public void downloadPause(DownloadJob job) {
				events.add("pause " + job.getPlaylistEntry().getTrack().getTrackid());
			}
			public void downloadError(DownloadJob job) {
				events.add("error " + job.getPlaylistEntry().getTrack().getTrackid());
			}
			public void downloadEnded(DownloadJob job) {
				events.add("ended " + job.getPlaylistEntry().getTrack().getTrackid());
			}
		});
		return m;
	}

	/**
	 * The type changes the file name: type 0 saves as "<id>.mp3", type 1 as "<id>_ring.mp3".
	 */
	private PlaylistEntry queue(String id, int type, String path) {
		Track t = new Track();
		t.setTrack12530(id);
		t.setTrackid(id);
		t.setTrack("歌" + id);
		t.setTrackType(type);
		t.setPlayurl(base + path);
		PlaylistEntry entry = new PlaylistEntry();
		entry.setTrack(t);
		manager.addToDownloadQueue(entry);
		return entry;
	}

	/**
	 * Tries up to 400 times, 25 ms apart (about 10 s), idling the main looper each time so
	 * callbacks posted to it run; the final assert turns a timeout into a failure.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void queuedSongEndsAsFileWithTheServersBytes() throws Exception {
		queue("101", 0, "/song");
		waitFor(() -> events.contains("ended 101"));
		assertTrue(events.contains("started"));
		assertArrayEquals(song, Files.readAllBytes(new File(dir, "101.mp3").toPath()));
		// A finished job leaves the queue but stays in the full list with an empty status text,
		// and lookup by id then returns null.
		assertEquals(0, manager.getQueuedDownloads().size());
		assertEquals("", manager.getAllDownloads().get(0).GetDownLoadStatusStr());
		assertNull(manager.getDownloadJobById("101", 0));
		Track t = manager.getAllDownloads().get(0).getPlaylistEntry().getTrack();
		// The match depends on the type as well as the track.
		assertTrue(manager.isAddToDownloadList(t, 0));
		assertFalse(manager.isAddToDownloadList(t, 1));
	}

	@Test
	public void stopThenResumeFinishesFromWhereItStopped() throws Exception {
		PlaylistEntry entry = queue("102", 1, "/slow");
		// The file stays under a .tmp name while it is being written.
		File tmp = new File(dir, "102_ring.mp3.tmp");
		// Half the bytes means the server is now waiting on the latch.
		waitFor(() -> tmp.length() >= song.length / 2);
		assertTrue(manager.getDownloadStatus(entry.getTrack()));
		manager.stopDownloadAll();
		DownloadJob job = manager.getDownloadJobById("102", 1);
		assertEquals("下载暂停", job.GetDownLoadStatusStr());
		waitFor(() -> events.contains("pause 102"));
		assertFalse(manager.getDownloadStatus(entry.getTrack()));
		// Releases the stalled connection only after the pause.
		rest.countDown();

		// the list saved so far shows the job paused to a manager that loads it
		DownloadManager next = newManager();
		next.loadDownloadlist();
		assertEquals("下载暂停", next.getDownloadJobById("102", 1).GetDownLoadStatusStr());

		// Resuming sends one Range request from the saved length, and the joined file must match
		// the song byte for byte, with the .tmp gone.
		manager.resumeDownloadAll();
		waitFor(() -> events.contains("ended 102"));
		assertArrayEquals(song, Files.readAllBytes(new File(dir, "102_ring.mp3").toPath()));
		assertEquals(1, ranges.size());
		assertFalse(new File(dir, "102_ring.mp3.tmp").exists());
	}

	@Test
	public void serverErrorGivesTheErrorEventAndStatus() throws Exception {
		queue("103", 0, "/fail");
		waitFor(() -> events.contains("error 103"));
		// A failed job keeps its error status, stays in the queue and leaves no file.
		assertEquals("下载出错", manager.getDownloadJobById("103", 0).GetDownLoadStatusStr());
		assertEquals(1, manager.getQueuedDownloads().size());
		assertFalse(new File(dir, "103.mp3").exists());
	}

	@Test
	public void listComesBackAfterANewManagerLoadsIt() throws Exception {
		queue("104", 0, "/song");
		queue("105", 0, "/fail");
		waitFor(() -> events.contains("ended 104") && events.contains("error 105"));
		// Saves the list so the next manager can load it.
		manager.downloadUninitialization(context, dir);

		DownloadManager next = newManager();
		next.loadDownloadlist();
		ArrayList<DownloadJob> all = next.getAllDownloads();
		assertEquals(2, all.size());
		// Jobs come back in the order they were queued.
		assertEquals("104", all.get(0).getPlaylistEntry().getTrack().getTrackid());
		assertEquals("", all.get(0).GetDownLoadStatusStr());
		assertEquals(1, next.getQueuedDownloads().size());
		assertEquals("下载出错", next.getDownloadJobById("105", 0).GetDownLoadStatusStr());

		// removing a job takes its file with it
		next.removeDownload(all.get(0).getPlaylistEntry());
		assertFalse(new File(dir, "104.mp3").exists());
		assertFalse(next.isAddToDownloadList(all.get(0).getPlaylistEntry().getTrack(), 0));
	}
}
