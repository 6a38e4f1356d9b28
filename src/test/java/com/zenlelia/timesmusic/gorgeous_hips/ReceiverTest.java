/*
 * Tests of broadcast-driven behaviour. Each case sends an intent through the application context,
 * drains the main looper, and checks which activity was started and with what extras. It also
 * checks player state, the drawer, notifications, scheduled alarms and error alerts. Most cases
 * call loadedPrograms first so that launching MainActivity fetches nothing.
 */
package com.zenlelia.timesmusic.gorgeous_hips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlelia.timesmusic.gorgeous_hips.util.NotificationHelper1;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

public class ReceiverTest extends TestBase {
	static final String PKG = "com.zenlelia.timesmusic.gorgeous_hips.";
	/**
	 * One song row in SONG_* order: title, URL, artist, thumbnail.
	 */
	static final String[] SONG = { "Morning Light", "audio/morning_light.mp3", "Ana Reyes", "thumbs/morning_light.png" };

	Context context = RuntimeEnvironment.getApplication();
	NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Returns the next recorded activity start after the broadcast is handled, or null if there
	 * was none; each call consumes one start.
	 */
	Intent send(Intent intent) {
		context.sendBroadcast(intent);
		idle();
		return nextStarted();
	}

	@Test
	public void appNotRunningStartsTheSplash() {
		// With no MainActivity launched, the play action is expected to go through MainSplash,
		// which forwards noti_songDetails so that MainActivity.onCreate plays the song.
		loadedPrograms();
		Intent iSplash = send(new Intent(PKG + "ACTION_PLAY_NOTIFICATION").putExtra("noti_songDetails", SONG));
		assertEquals(MainSplash.class.getName(), iSplash.getComponent().getClassName());
		Robolectric.buildActivity(MainSplash.class, iSplash).setup();
		launch(nextStarted());
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertEquals(SONG[1], Constants.strCurrentSong_URL);

		// With the app marked as exited, each action is expected to start an entry activity
		// carrying its data, with "from" passed on as "from1", which MainActivity.onCreate reads
		// to open the player.
		MainActivity.appExited = true;
		iSplash = send(new Intent(PKG + "ACTION_OPEN_ALBUM").putExtra("noti_item_id", "7"));
		assertEquals(SplashActivity.class.getName(), iSplash.getComponent().getClassName());
		assertEquals("7", iSplash.getStringExtra("noti_item_id"));
		assertEquals("upgrade", send(new Intent(PKG + "ACTION_UPGRADE")).getStringExtra("upgrade"));
		iSplash = send(new Intent(PKG + "ACTION_PLAY_SONGINFONOTI").putExtra("from", "songInfoNotification")
				.putExtra("song_url", SONG[1]));
		assertEquals(MainSplash.class.getName(), iSplash.getComponent().getClassName());
		assertEquals("songInfoNotification", iSplash.getStringExtra("from1"));
		assertEquals(SONG[1], iSplash.getStringExtra("song_url"));
	}

	@Test
	public void appRunningPlaysAndOpensThePlayer() {
		loadedPrograms();
		launch(null);
		// With MainActivity running, the play action is expected to play and open the drawer
		// directly.
		send(new Intent(PKG + "ACTION_PLAY_NOTIFICATION").putExtra("noti_songDetails", SONG));
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertTrue(MainActivity.mainPlayerDrawer.isOpened());
		MainActivity.mainPlayerDrawer.close();
		// The song-info action is expected to bring MainActivity back and reopen the drawer closed
		// just above.
		Intent iMain = send(new Intent(PKG + "ACTION_PLAY_SONGINFONOTI").putExtra("from", "songInfoNotification"));
		assertEquals(MainActivity.class.getName(), iMain.getComponent().getClassName());
		assertTrue(MainActivity.mainPlayerDrawer.isOpened());
	}

	@Test
	public void callPausesAndTheNotificationsPlayAndCloseButtonsWork() throws Exception {
		loadedPrograms();
		launch(null);
		MainActivity.PlaySong(SONG);
		send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());

		MainActivity.firePlayButtonTouch(SONG[1]);
		// The notification's RemoteViews are inflated into real views so that their buttons can be
		// clicked; index 0 assumes the song notification is the only active one.
		View v = manager.getActiveNotifications()[0].getNotification().contentView.apply(context, null);
		v.findViewById(R.id.btn_play).performClick();
		idle();
		assertTrue(MainActivity.mainPlayerDrawer.isOpened());
		// Close is expected to stop playback, cancel every notification and clear bIsSongNoti.
		v.findViewById(R.id.close).performClick();
		idle();
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertEquals(0, manager.getActiveNotifications().length);
		assertFalse(Constants.bIsSongNoti);
	}

	@Test
	public void xiaomiReArmsServicesByAlarm() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		send(new Intent(PKG + "START_DOWNLOAD_SERVICE"));
		assertNull(alarms.getNextScheduledAlarm());
		// After the manufacturer is changed, both service actions are expected to schedule an RTC
		// alarm.
		ShadowBuild.setManufacturer("Xiaomi");
		for (String strAction : new String[] { "START_DOWNLOAD_SERVICE", "START_NOTIFY_SERVICE" }) {
			send(new Intent(PKG + strAction));
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
			assertEquals(AlarmManager.RTC, alarm.type);
			// The trigger time should be about 100000 ms from now, within 5000 ms.
			assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 100000L) < 5000);
		}
	}

	@Test
	public void clearNotiWithTheAppGoneCancelsTheSongNotification() {
		// Posts a bare notification under the song id, with no activity running, and expects
		// CLEARNOTI to cancel it.
		manager.notify(1000000, new Notification());
		send(new Intent(PKG + "CLEARNOTI"));
		assertEquals(0, manager.getActiveNotifications().length);
	}

	@Test
	public void reloadFetchesDirtyPrograms() throws Exception {
		loadedPrograms();
		// Marks program 0 (url songs/top.json, id 1) as dirty, in the format loadPrograms writes.
		Constants.arrDirtyProgramList.add("0,songs/top.json,1");
		launch(null);
		send(new Intent(Constants.RELOAD));
		// The refetch runs off the main thread, so this polls up to 200 times at 50 ms (about 10
		// s), draining the looper each time.
		for (int i = 0; i < 200 && Constants.astrProgramListSong.get(0) == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("City Rain", Constants.astrProgramListSong.get(0)[1][0]);
		assertTrue(Constants.arrDirtyProgramList.isEmpty());
		// The refetch must also be cached: "Top Songs" maps to id 1, and row 1, column 0 is the
		// second song's title.
		assertEquals("City Rain", CommonMethods.getProgramSongListFromDatabase("Top Songs", context)[1][0]);
	}

	@Test
	public void errorsShowOneAlert() {
		loadedPrograms();
		String[][] astrErrors = { { Constants.ERR_TIMEOUT, "timed out" }, { Constants.ERR_SERVER, "server" },
				{ Constants.ERR_NETWORK, "network" } };
		for (String[] astrError : astrErrors) {
			Activity activity = launch(null);
			send(new Intent(astrError[0]));
			String strMessage = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
			// The expected words appear in CommonMethods' three alert messages.
			assertTrue(strMessage, strMessage.contains(astrError[1]));
			assertTrue(Constants.ERR_MSG_SHOWN);
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			// Idling lets the dismiss listener run and clear the flag.
			idle();
			assertFalse(Constants.ERR_MSG_SHOWN);
			activity.finish();
		}
		ShadowAlertDialog.reset();
		// With the flag already set, a further error is expected to show no alert.
		Constants.ERR_MSG_SHOWN = true;
		launch(null);
		send(new Intent(Constants.ERR_TIMEOUT));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With the server stopped the connection is refused, so getJsonList broadcasts ERR_NETWORK
		// and returns null.
		server.stop(0);
		assertNull(CommonMethods.getJsonList("programs.json", context));
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(Constants.ERR_NETWORK, broadcasts.get(broadcasts.size() - 1).getAction());
	}

	@Test
	public void downloadNotificationShowsProgressThenCompletes() {
		Constants.player_queue.add(SONG);
		NotificationHelper1 helper = new NotificationHelper1(context, SONG[1]);
		// SONG is queued first; the notification under id 5 is expected to show its title.
		helper.createNotification(5);
		helper.createNotificationForForeground();
		helper.progressUpdate(40);
		View v = shadowOf(manager).getNotification(5).contentView.apply(context, null);
		assertEquals("Morning Light", ((TextView) v.findViewById(R.id.title_in_notification1)).getText().toString());
		assertEquals("40%", ((TextView) v.findViewById(R.id.percent_complete)).getText().toString());
		assertEquals("Songs in Queue: 0", ((TextView) v.findViewById(R.id.songs_in_queue)).getText().toString());
		assertEquals(40, ((ProgressBar) v.findViewById(R.id.songProgressBar1)).getProgress());
		// completed is expected to set the text to "download complete", and clearNotification to
		// remove id 5.
		helper.completed();
		assertEquals("download complete",
				shadowOf(manager).getNotification(5).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		helper.clearNotification();
		assertNull(shadowOf(manager).getNotification(5));
	}
}
