/*
 * Builds and updates notifications for one track, whose URL is given at construction and whose
 * title is looked up from it once. createNotification and completed post a plain notification
 * whose tap broadcasts ACTION_PLAY with the URL and title. createSongInfoNotification builds a
 * custom view with title, artist and thumbnail, whose buttons send broadcasts to
 * AudioPlayerBroadcastReceiver. Each create method fills some of the shared fields mBuilder,
 * notificationView, mNotificationManager and NOTIFICATION_ID. progressUpdate then needs a builder,
 * a view and a manager, completed needs a builder and a manager, and clearNotification fetches its
 * own manager.
 */
package com.zenlelia.timesmusic.gorgeous_hips.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.RemoteViews;

import com.zenlelia.timesmusic.gorgeous_hips.CommonMethods;
import com.zenlelia.timesmusic.gorgeous_hips.Constants;
import com.zenlelia.timesmusic.gorgeous_hips.MainActivity;
import com.zenlelia.timesmusic.gorgeous_hips.R;

public class NotificationHelper1 implements NotificationHelper {

	private NotificationManager mNotificationManager;

	private Notification.Builder mBuilder;

	private String url, title;

	private Context mContext;

	/**
	 * Starts at 1 and is replaced by the id passed to either notify-posting create method; clear,
	 * completed and progressUpdate target the id set last.
	 */
	private int NOTIFICATION_ID = 1;

	public RemoteViews notificationView;

	/**
	 * Shown in the progress text as the queue size and returned by getCount; it is public and only
	 * read in this class.
	 */
	public int cnt = 0;

	int icon;

	CharSequence tickerText;

	public NotificationHelper1(Context context, String strUrl) {
		mContext = context;
		
		// Resolved once, so every notification from this instance shows the same title.
		title=CommonMethods.getTrackTitle(strUrl,context);
		
		url = strUrl;

	}

	@SuppressWarnings("deprecation")
	public void createNotification(int noti_id) {
		
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NOTIFICATION_ID = noti_id;
		// setDefaults(0) turns off the default sound, vibration and lights.
		mBuilder = new Notification.Builder(mContext).setSmallIcon(R.drawable.noti_icon).setContentTitle(title).setDefaults(0);

		Intent iPlay = new Intent();

		iPlay.setAction("com.zenlelia.timesmusic.gorgeous_hips.ACTION_PLAY");
		iPlay.putExtra("song_url", url);
		iPlay.putExtra("from", "downloadNotification");
		iPlay.putExtra("song_title", title);
		
        
		// FLAG_CANCEL_CURRENT with request code 0 replaces any earlier pending intent for the same
		// action, so only the latest URL and title are delivered.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0,
				iPlay, PendingIntent.FLAG_CANCEL_CURRENT);
		Log.e("NOTIFICATION HELPER", "COMPLETED");
		mBuilder.setContentIntent(pendingIntent);
		Notification noti = mBuilder.build();
		// Uses whatever custom view an earlier create call left in notificationView; it is null if
		// none has run.
		noti.contentView = notificationView;
		mNotificationManager.notify(NOTIFICATION_ID, noti);
	}

	public int getCount() {

		return cnt;
	}

	public void createSongInfoNotification(int noti_id) {
		
			
		// A null or blank title posts nothing and leaves Constants.bIsSongNoti unchanged.
		if(title==null || title.trim().equalsIgnoreCase("")){
			return;
		}
		String artistName = Constants.strCurrentSong_Artist_Name;
		

		notificationView = new RemoteViews(mContext.getPackageName(),
				R.layout.songinfo_persistent_noti);
		notificationView.setTextViewText(R.id.title,title);
		if (artistName != null) {
			notificationView.setTextViewText(R.id.song_name, artistName);
			
		} else {
			notificationView.setTextViewText(R.id.song_name, "JIVE ARTIST");
		}
		// The substring keeps the last slash, so a thumbnail URL ending in /abc.jpg gives
		// /abc.jpg, which is appended to the cache path plus /albumThumbnails.
		String strUrl = Constants.strCurrentSong_Thumbnail_URL.substring(
				Constants.strCurrentSong_Thumbnail_URL.lastIndexOf("/"),
				Constants.strCurrentSong_Thumbnail_URL.length());
		if (strUrl != null) {
			String filename = Constants.ApplicationCachePath
					+ "/albumThumbnails" + strUrl;
			try {
				

				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 2 decodes at half the width and height, a quarter of the pixels.
				options.inSampleSize = 2;
				Bitmap mIcon_val = BitmapFactory.decodeFile(filename,options);
				notificationView.setImageViewBitmap(R.id.item_thunbnail1,
						mIcon_val);
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		mBuilder = new Notification.Builder(mContext).setSmallIcon(R.drawable.noti_icon).setContentTitle(title).setDefaults(0);

		// The row tap opens MainActivity as a launcher entry in a new task, with startSplash "1"
		// and the song URL.
		Intent iSplash = new Intent(mContext,MainActivity.class);
		iSplash.setAction(Intent.ACTION_MAIN);
		iSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		iSplash.addCategory(Intent.CATEGORY_LAUNCHER);
		iSplash.putExtra("startSplash", "1");
        
		iSplash.putExtra("song_url", url);
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NOTIFICATION_ID = noti_id;
		Notification noti = mBuilder.build();
		noti.contentView = notificationView;
		PendingIntent notificationIntent = PendingIntent.getActivity(mContext,0, iSplash, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.ll_songinfo,notificationIntent);
        Intent iClose = new Intent(mContext, AudioPlayerBroadcastReceiver.class);
        iClose.setAction("com.zenlelia.timesmusic.gorgeous_hips.CLOSENOTI");
        // The close button sends CLOSENOTI to the receiver, which pauses playback, cancels this
        // notification and clears bIsSongNoti.
        PendingIntent close = PendingIntent.getBroadcast(mContext, 0, iClose, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.close, close);
		PendingIntent prev = PendingIntent.getBroadcast(mContext, 0, iSplash, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btn_prev, prev);
        Intent iPlay = new Intent(mContext, AudioPlayerBroadcastReceiver.class);
        // The play button sends ACTION_PLAY_SONGINFONOTI to the receiver: a running app opens the
        // player drawer, otherwise MainSplash starts with the URL.
        iPlay.setAction("com.zenlelia.timesmusic.gorgeous_hips.ACTION_PLAY_SONGINFONOTI");
        iPlay.putExtra("from", "songInfoNotification");
        iPlay.putExtra("song_url", url);
        iPlay.putExtra("song_title", title);
        PendingIntent play = PendingIntent.getBroadcast(mContext, 0, iPlay, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btn_play, play);
        PendingIntent next = PendingIntent.getBroadcast(mContext, 0, iSplash, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btn_next, next);
		mNotificationManager.notify(NOTIFICATION_ID, noti);
		Constants.bIsSongNoti = true;
	}

	public void progressUpdate(int percentageComplete) {
		notificationView.setTextViewText(R.id.title_in_notification1, title);
		// For 45 the text reads 45% and the bar, with a maximum of 100, shows 45 as a determinate
		// progress value.
		notificationView.setTextViewText(R.id.percent_complete, percentageComplete+"%");
		notificationView.setTextViewText(R.id.songs_in_queue, "Songs in Queue: "+cnt);
		notificationView.setProgressBar(R.id.songProgressBar1, 100,percentageComplete, false);
		Notification noti = mBuilder.build();
		// Both the collapsed and expanded views use the same RemoteViews.
		noti.bigContentView = notificationView;
		noti.contentView = notificationView;
		mNotificationManager.notify(NOTIFICATION_ID, noti);

	}

	public void completed() {
		// The progress notification is cancelled first. With no URL it is cleared and nothing is
		// reposted; otherwise a "download complete" notification is reposted under the same id.
		mNotificationManager.cancel(NOTIFICATION_ID);
		
		try {
			Intent i = new Intent();
			if(url==null){
				clearNotification();
				return;
			}
			i.putExtra("song_url", url);
			i.putExtra("from", "downloadNotification");
			i.putExtra("song_title", title);
			
			i.setAction("com.zenlelia.timesmusic.gorgeous_hips.ACTION_PLAY");
			

			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
					0, i, PendingIntent.FLAG_CANCEL_CURRENT);
			mBuilder.setContentTitle(title);
			// setProgress(0, 0, false) removes the progress bar, and auto-cancel dismisses the
			// notification when it is tapped.
			mBuilder.setContentText("download complete").setProgress(0, 0, false).setAutoCancel(true);
			Log.e("NOTIFICATION HELPER", "COMPLETED");
			mBuilder.setContentIntent(pendingIntent);
			mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void clearNotification() {
		// A local manager is fetched, so clearing works even if no create method has set the
		// field.
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(NOTIFICATION_ID);
	}
	  /**
	   * Builds a notification from the activity_service_noti layout and returns it without
	   * posting. This replaces notificationView and mBuilder, which later progressUpdate calls
	   * reuse, but leaves NOTIFICATION_ID unchanged.
	   */
	  @SuppressWarnings("deprecation")
	public Notification createNotificationForForeground() {
		
			
			notificationView = new RemoteViews(mContext.getPackageName(),
					R.layout.activity_service_noti);
			mBuilder = new Notification.Builder(mContext).setSmallIcon(R.drawable.noti_icon).setContentTitle(title).setDefaults(0);
			Notification noti = mBuilder.build();
			noti.contentView = notificationView;
			
			
			return noti;
	 }

	
}
