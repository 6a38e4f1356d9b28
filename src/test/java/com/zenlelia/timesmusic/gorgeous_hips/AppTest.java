/*
 * End-to-end tests that start the app the way the launcher does, through TestBase.startApp,
 * against the local content server. They check the program row, the queue and song list after
 * program taps, and playback together with its notification.
 */
package com.zenlelia.timesmusic.gorgeous_hips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlelia.timesmusic.gorgeous_hips.util.GHoriListViewAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppTest extends TestBase {

	@Test
	public void startShowsTheStandInsPrograms() throws Exception {
		startApp();
		LinearLayout llRow = GHoriListViewAdapter.ll_txt_progList_container;
		String strTitles = "";
		for (int i = 0; i < llRow.getChildCount(); i++) {
			strTitles += ((TextView) llRow.getChildAt(i)).getText() + ";";
		}
		System.out.println("Programs on the home screen: " + strTitles);
		// Titles are joined with ";" in row order. With all three song lists fetched, there are no
		// dirty entries.
		assertEquals("Top Songs;Dance Hits;Slow Jams;", strTitles);
		assertEquals(3, Constants.astrProgramListSong.size());
		assertTrue(Constants.arrDirtyProgramList.isEmpty());
	}

	@Test
	public void tappingAProgramQueuesItsSongsOnce() throws Exception {
		startApp();
		TextView tvProgram = (TextView) GHoriListViewAdapter.ll_txt_progList_container.getChildAt(1);
		tvProgram.performClick();
		// The second tap on the same program is expected to add nothing, leaving its two songs
		// queued.
		tvProgram.performClick();
		assertEquals(2, Constants.player_queue.size());
		assertEquals(Color.WHITE, tvProgram.getCurrentTextColor());
		ListView lvSongs = HomeFragment.lv_SongList;
		assertEquals(2, lvSongs.getAdapter().getCount());
		assertEquals("Hip Sway", lvSongs.getAdapter().getItem(0));
		assertEquals("Night Drive", lvSongs.getAdapter().getItem(1));
	}

	@Test
	public void tappingASongPlaysItWithItsNotification() throws Exception {
		startApp();
		GHoriListViewAdapter.ll_txt_progList_container.getChildAt(0).performClick();
		ListView lvSongs = HomeFragment.lv_SongList;
		// Position 1 is the first program's second song; its title and artist are then expected in
		// the notification under id 1000000.
		lvSongs.performItemClick(lvSongs.getAdapter().getView(1, null, lvSongs), 1, 1);
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertEquals("audio/city_rain.mp3", Constants.strCurrentSong_URL);
		Context context = RuntimeEnvironment.getApplication();
		Notification noti = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1000000);
		android.view.View v = noti.contentView.apply(context, null);
		assertEquals("City Rain", ((TextView) v.findViewById(R.id.title)).getText().toString());
		assertEquals("The Lanterns", ((TextView) v.findViewById(R.id.song_name)).getText().toString());
	}
}
