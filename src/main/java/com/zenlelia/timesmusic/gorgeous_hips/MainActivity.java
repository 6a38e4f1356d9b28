/*
 * Hosts the home screen and owns playback. onCreate publishes the activity and its player drawer
 * in static fields and registers AudioPlayerBroadcastReceiver for screen, reload and error
 * actions. It also starts a one-off background program load when none are loaded and acts on
 * launch extras. PlaySong is static and relies on cContext and mainPlayerDrawer having been set by
 * onCreate.
 */
package com.zenlelia.timesmusic.gorgeous_hips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.zenlelia.timesmusic.gorgeous_hips.util.AudioPlayerBroadcastReceiver;
import com.zenlelia.timesmusic.gorgeous_hips.util.NotificationHelper;
import com.zenlelia.timesmusic.gorgeous_hips.util.NotificationHelper1;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class MainActivity extends Activity {
	public static Context cContext;
	public static boolean appExited;
	public static SlidingDrawer mainPlayerDrawer;
	public static NotificationHelper mNotificationHelper;
	private AudioPlayerBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cContext = this;
		appExited = false;
		Constants.ApplicationCachePath = getCacheDir().getPath();
		setContentView(R.layout.activity_main);
		mainPlayerDrawer = findViewById(R.id.mainPlayerDrawer);

		receiver = new AudioPlayerBroadcastReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Constants.RELOAD);
		filter.addAction(Constants.ERR_TIMEOUT);
		filter.addAction(Constants.ERR_SERVER);
		filter.addAction(Constants.ERR_NETWORK);
		registerReceiver(receiver, filter);

		// Loads only when no programs are known. After a failed load the list is still empty, so
		// the next onCreate retries.
		if (Constants.astrListTitle.length == 0) {
			loadPrograms();
		}
		// A full song row plays that song and opens the player, while "from1" on its own only
		// opens the player.
		String[] astrSong = getIntent().getStringArrayExtra("noti_songDetails");
		if (astrSong != null) {
			PlaySong(astrSong);
			mainPlayerDrawer.open();
		} else if (getIntent().getStringExtra("from1") != null) {
			mainPlayerDrawer.open();
		}
	}

	@Override
	protected void onDestroy() {
		appExited = true;
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void loadPrograms() {
		final Context context = getApplicationContext();
		// Created on the main thread, so its posts run there and the shared Constants fields are
		// only written on the UI thread.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				final String[][] astrList = CommonMethods.getJsonList("programs.json", context);
				if (astrList == null) {
					return;
				}
				final ArrayList<String[][]> astrSongs = new ArrayList<String[][]>();
				final ArrayList<String> arrDirty = new ArrayList<String>();
				for (int i = 0; i < astrList.length; i++) {
					String strUrl = astrList[i][Constants.LIST_URL];
					String strId = astrList[i][Constants.LIST_ID];
					// Fetches run one after another, and a failure leaves null in its slot so
					// astrSongs stays index-aligned with astrList.
					String[][] data = CommonMethods.getProgramSongList(strUrl, strId, context);
					astrSongs.add(data);
					if (data == null) {
						// For example, program 0 with url songs/top.json and id 1 gives
						// "0,songs/top.json,1".
						arrDirty.add(i + "," + strUrl + "," + strId);
					}
				}
				handler.post(new Runnable() {
					public void run() {
						// All three fields are published in one post, so the UI thread never sees
						// titles without their song lists.
						Constants.astrListTitle = astrList;
						Constants.astrProgramListSong = astrSongs;
						Constants.arrDirtyProgramList.addAll(arrDirty);
						HomeFragment.showPrograms();
					}
				});
			}
		}).start();
	}

	public static void PlaySong(String[] song) {
		Constants.strCurrentSong_URL = song[Constants.SONG_URL];
		Constants.strCurrentSong_Artist_Name = song[Constants.SONG_ARTIST];
		Constants.strCurrentSong_Thumbnail_URL = song[Constants.SONG_THUMBNAIL];
		if (!CommonMethods.CheckSongExistsinPlayerQueue(song)) {
			Constants.player_queue.add(song);
		}
		if (GenericOnTouchListner.mediaPlayer == null) {
			GenericOnTouchListner.mediaPlayer = new MediaPlayer();
		}
		try {
			// reset returns the player to its idle state, the only state that accepts
			// setDataSource, so a new song can load over the previous one.
			GenericOnTouchListner.mediaPlayer.reset();
			GenericOnTouchListner.mediaPlayer.setDataSource(new URL(new URL(Constants.SERVER_URL),
					Constants.strCurrentSong_URL).toString());
			// prepare blocks until the stream is ready. On IOException the title and notification
			// below are still updated.
			GenericOnTouchListner.mediaPlayer.prepare();
			GenericOnTouchListner.mediaPlayer.start();
		} catch (IOException e) {
			Log.e("MainActivity", "Cannot play " + Constants.strCurrentSong_URL, e);
		}
		((TextView) mainPlayerDrawer.findViewById(R.id.tv_PlayerSong)).setText(song[Constants.SONG_TITLE]);
		mNotificationHelper = new NotificationHelper1(cContext, Constants.strCurrentSong_URL);
		// The song notification id; tests read it back under 1000000.
		mNotificationHelper.createSongInfoNotification(1000000);
	}

	public static void firePlayButtonTouch(String strUrl) {
		if (GenericOnTouchListner.mediaPlayer != null && !GenericOnTouchListner.mediaPlayer.isPlaying()) {
			GenericOnTouchListner.mediaPlayer.start();
		}
	}

	public static void firePuaseButtonTouch() {
		if (GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying()) {
			GenericOnTouchListner.mediaPlayer.pause();
		}
	}
}
