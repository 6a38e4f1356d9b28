/*
 * Base class for Robolectric tests. Before each test it resets static state in Constants,
 * MainActivity and GenericOnTouchListner, since statics outlive a single test. It makes every
 * media source playable and starts a local ContentServer, pointing SERVER_URL at it; the server
 * stops after each test. Helpers drain the main looper, seed programs as already loaded, and
 * launch activities.
 */
package com.zenlelia.timesmusic.gorgeous_hips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;
import com.zenlelia.timesmusic.gorgeous_hips.util.GHoriListViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
	protected HttpServer server;

	@Before
	public void resetAndStartServer() throws Exception {
		Constants.astrListTitle = new String[0][];
		Constants.astrProgramListSong.clear();
		Constants.arrDirtyProgramList.clear();
		Constants.player_queue.clear();
		Constants.setCurrentListSelectedItem = null;
		Constants.ERR_MSG_SHOWN = false;
		Constants.bIsSongNoti = false;
		MainActivity.cContext = null;
		MainActivity.appExited = false;
		MainActivity.mNotificationHelper = null;
		GenericOnTouchListner.mediaPlayer = null;
		// Every data source reports a 180000 ms duration and no preparation delay, so prepare and
		// start succeed without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(180000, 0);
			}
		});
		// the stand-in lives in stubs/, in the default package
		server = (HttpServer) Class.forName("ContentServer").getMethod("start", int.class, String.class)
				.invoke(null, 0, "stubs/data");
		Constants.SERVER_URL = "http://localhost:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	protected static void idle() {
		// Runs every task queued on the main looper, including posts from background threads and
		// dismiss listeners.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// programs as if loaded, so that MainActivity fetches nothing
	protected static void loadedPrograms() {
		Constants.astrListTitle = new String[][] { { "Top Songs", "songs/top.json", "1" } };
		// A null entry keeps the song lists index-aligned with the one program while marking its
		// songs as not yet fetched.
		Constants.astrProgramListSong.add(null);
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static Activity launch(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	// the launcher's way in: MainSplash, then the MainActivity it starts, until its programs show
	protected static MainActivity startApp() throws InterruptedException {
		Robolectric.buildActivity(MainSplash.class).setup();
		MainActivity activity = (MainActivity) launch(nextStarted());
		LinearLayout llRow = GHoriListViewAdapter.ll_txt_progList_container;
		// Programs load on a background thread and reach the UI through the main looper, which
		// only runs on idle(). This polls up to 200 times at 50 ms, about 10 s.
		for (int i = 0; i < 200 && llRow.getChildCount() == 0; i++) {
			Thread.sleep(50);
			idle();
		}
		return activity;
	}
}
