/*
 * Routes broadcasts to playback, notification and refresh actions by comparing the intent action
 * case-insensitively. When MainActivity's static context is missing or the app has exited, the
 * song-notification, album, upgrade and song-info actions start a splash activity in a new task
 * with the intent's extras and return. Otherwise the handlers act through MainActivity's static
 * player controls, the shared Constants lists and flags, and MainActivity's notification helper.
 * NotificationHelper1 builds the CLOSENOTI and ACTION_PLAY_SONGINFONOTI broadcasts that arrive
 * here. Every action except ACTION_PLAY_SONGINFONOTI also reaches a second block that plays
 * notification songs, reloads dirty program lists, and gates error alerts and notification
 * clearing on the time since lLastTime.
 */
package com.zenlelia.timesmusic.gorgeous_hips.util;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenlelia.timesmusic.gorgeous_hips.CommonMethods;
import com.zenlelia.timesmusic.gorgeous_hips.Constants;
import com.zenlelia.timesmusic.gorgeous_hips.GenericOnTouchListner;
import com.zenlelia.timesmusic.gorgeous_hips.MainActivity;
import com.zenlelia.timesmusic.gorgeous_hips.MainSplash;
import com.zenlelia.timesmusic.gorgeous_hips.SplashActivity;

import java.util.Date;
import java.util.Iterator;

public class AudioPlayerBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Wall-clock milliseconds of the first broadcast that passed the five-second gate. It stays 0
	 * until then, and 0 is the only state in which error alerts are shown.
	 */
	private long lLastTime = 0;
	private long lCurrentTime = 0;
	/**
	 * Kept from onReceive so the reload handler and worker threads, which run after this call
	 * returns, can still reach a context.
	 */
	private Context cContext;
	/**
	 * Entry currently visited by the reload loop; the handler reads this field when it removes an
	 * entry from the dirty list.
	 */
	private String strItem;
	private String[][] data;
	@Override
	public void onReceive(Context context, Intent intent) {
		String strAction =intent.getAction();
		cContext=context;
		Log.e("I m in Action",intent.getAction());
		Log.e("I m in App Exited",MainActivity.appExited?"true":"false");
		if (strAction == null) {
			return;
		}
		Log.e("In play song","In play song"+strAction);
		Log.e("In play song","In play song"+intent.getExtras());
		
		// The app counts as not running when either context is null or MainActivity.appExited is
		// set. In that case the launch-type actions start a splash task instead of touching
		// MainActivity's statics.
		if(MainActivity.cContext == null || cContext==null || (MainActivity.cContext!=null && MainActivity.appExited)){
			Log.e("I m in null context","I m in null context ok");
			if (strAction.equalsIgnoreCase("com.zenlelia.timesmusic.gorgeous_hips.ACTION_PLAY_NOTIFICATION")) {
				Log.e("I m in play noti","I m in play noti ok");
				Bundle bundle = intent.getExtras();
				Intent iSplash = new Intent();
				iSplash.setClassName("com.zenlelia.timesmusic.gorgeous_hips",
						MainSplash.class.getName());
				// A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to
				// start an activity from it.
				iSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				iSplash.putExtra("noti_songDetails",
						bundle.getStringArray("noti_songDetails"));
				iSplash.putExtra("fromNotification", "1");
				cContext.startActivity(iSplash);
				return;
			} else if (strAction
					.equalsIgnoreCase("com.zenlelia.timesmusic.gorgeous_hips.ACTION_OPEN_ALBUM")) {
				Bundle bundle = intent.getExtras();
				Intent iSplash = new Intent();
				iSplash.setClassName("com.zenlelia.timesmusic.gorgeous_hips",
						SplashActivity.class.getName());
				iSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				iSplash.putExtra("noti_item_id",
						bundle.getString("noti_item_id"));
				iSplash.putExtra("fromAlbumNotification", "1");
				cContext.startActivity(iSplash);
				return;
			} else if (strAction
					.equalsIgnoreCase("com.zenlelia.timesmusic.gorgeous_hips.ACTION_UPGRADE")) {
				Intent iSplash = new Intent(cContext, SplashActivity.class);
				iSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				iSplash.putExtra("upgrade", "upgrade");
				cContext.startActivity(iSplash);
				return;
			}
			// This returns whether or not "from" matches, so a song-info tap with the app not
			// running never reaches the later handler for the same action, which dereferences
			// MainActivity.cContext.
			if (strAction.equalsIgnoreCase("com.zenlelia.timesmusic.gorgeous_hips.ACTION_PLAY_SONGINFONOTI")) {
				Log.e("In play song","In play song");
				String strFrom = intent.getStringExtra("from");
				String strSongUrl = intent.getStringExtra("song_url");
				Log.e("In play song","Song url "+strSongUrl+" From "+strFrom);
				// A null URL becomes the empty string, so the splash always receives a non-null
				// song_url extra.
				if(strSongUrl==null){
					strSongUrl = "";
				}
				if (strFrom != null) {
					if (strFrom
							.equalsIgnoreCase("songInfoNotification")) {
						Intent iSplash = new Intent(cContext, MainSplash.class);
						iSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						iSplash.putExtra("from1",strFrom);
						iSplash.putExtra("song_url",strSongUrl);
						cContext.startActivity(iSplash);

					}
				}
				return;
			}
		}
		
		if(!context.getApplicationInfo().packageName.equalsIgnoreCase("com.zenlelia.timesmusic.gorgeous_hips")){
			
		
			// Maps the pause and play commands of this broadcast to the player's pause and play
			// actions; play resumes Constants.strCurrentSong_URL.
			if (strAction.equalsIgnoreCase("com.android.music.musicservicecommand")) {
				String cmd = intent.getStringExtra("command");
				if(cmd!=null){
					if (cmd.equalsIgnoreCase("pause")) {
					    MainActivity.firePuaseButtonTouch();
					}
					if (cmd.equalsIgnoreCase("play")) {
					    MainActivity.firePlayButtonTouch(Constants.strCurrentSong_URL);
					}
				}
			}
		
		
		}
		

		// Boot completion is only logged.
		if (strAction.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
			System.out.println("You are in boot completed");
			Log.e("In boot completed","In boot completed");
		}
		if (strAction
				.equalsIgnoreCase("com.zenlelia.timesmusic.gorgeous_hips.START_DOWNLOAD_SERVICE")) {
			Log.e("Download Service", "Download Service");
			
			new Thread(new Runnable() {
				public void run() {
				}
			}).start();
			
			// Xiaomi devices get this broadcast re-armed through the alarm manager
			if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {

				AlarmManager alarm = (AlarmManager) cContext
						.getSystemService(Context.ALARM_SERVICE);
				Intent a = new Intent(cContext,
						AudioPlayerBroadcastReceiver.class);
				a.setAction("com.zenlelia.timesmusic.gorgeous_hips.START_DOWNLOAD_SERVICE");
				// FLAG_CANCEL_CURRENT cancels the earlier matching PendingIntent, so an alarm
				// armed by a previous delivery no longer fires and only the newest one stays
				// pending.
				PendingIntent sender = PendingIntent.getBroadcast(cContext, 0,
						a, PendingIntent.FLAG_CANCEL_CURRENT);
				// RTC alarms do not wake the device. With 100000 ms the next delivery comes about
				// 100 seconds later, and because each delivery arms the next, this repeats as a
				// chain.
				alarm.set(AlarmManager.RTC,
						System.currentTimeMillis()
								+ 100000L,
						sender);
			}
		}
		if (strAction
				.equalsIgnoreCase("com.zenlelia.timesmusic.gorgeous_hips.START_NOTIFY_SERVICE")) {
			Log.e("Notify Service", "Notify Service");
			
			new Thread(new Runnable() {
				public void run() {
				}
			}).start();
			
 			
			// Same 100-second re-arm chain as the download action, carrying START_NOTIFY_SERVICE
			// instead.
			if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {

				AlarmManager alarm = (AlarmManager) cContext
						.getSystemService(Context.ALARM_SERVICE);
				Intent a = new Intent(cContext,
						AudioPlayerBroadcastReceiver.class);
				a.setAction("com.zenlelia.timesmusic.gorgeous_hips.START_NOTIFY_SERVICE");
				PendingIntent sender = PendingIntent.getBroadcast(cContext, 0,
						a, PendingIntent.FLAG_CANCEL_CURRENT);
				alarm.set(AlarmManager.RTC,
						System.currentTimeMillis()
								+ 100000L,
						sender);
			}
		}

		if (strAction.equalsIgnoreCase("com.zenlelia.timesmusic.gorgeous_hips.CLOSENOTI")) {
			  // Acts only when a helper exists. It pauses first, then removes the song-info
			  // notification and clears bIsSongNoti, which NotificationHelper1 sets when posting
			  // it.
			  if (MainActivity.mNotificationHelper!=null) {		
				 MainActivity.firePuaseButtonTouch();
				 
				  MainActivity.mNotificationHelper.clearNotification();
				  Constants.bIsSongNoti = false;
			  }	
		}
		
		if (strAction
				.equalsIgnoreCase(Intent.ACTION_NEW_OUTGOING_CALL)) {
			
			// Pauses only an existing player that is currently playing, so an idle player is not
			// toggled by an outgoing call.
			if(GenericOnTouchListner.mediaPlayer!=null){
		         if (GenericOnTouchListner.mediaPlayer.isPlaying()){
						MainActivity.firePuaseButtonTouch();
		         }
				
			}
			
		}
		if (strAction
				.equalsIgnoreCase("com.zenlelia.timesmusic.gorgeous_hips.ACTION_PLAY")) {
			String strFrom = intent.getStringExtra("from");
				if (strFrom != null) {
				    	if (strFrom.equalsIgnoreCase("downloadNotification")) {
						    String strSongUrl = intent.getStringExtra("song_url");
					        String strsongName = intent.getStringExtra("song_title");
			
						
					}
						
				}
		}
		// When the app is running, this brings MainActivity forward through its stored context and
		// opens the player drawer, but only if a media player exists. The not-running case already
		// returned above.
		if (strAction
				.equalsIgnoreCase("com.zenlelia.timesmusic.gorgeous_hips.ACTION_PLAY_SONGINFONOTI")) {
			String strFrom = intent.getStringExtra("from");
			if (strFrom != null) {
					if (strFrom.equalsIgnoreCase("songInfoNotification")) {
					String strSongUrl = intent.getStringExtra("song_url");
			        String strsongName = intent.getStringExtra("song_title");
					if(GenericOnTouchListner.mediaPlayer!=null){
						    Intent iMain = new Intent(MainActivity.cContext,
					                MainActivity.class);
			  	            MainActivity.cContext.startActivity(iMain);
		  				    MainActivity.mainPlayerDrawer.open();
			  	            
			        	
				        }
					}
					
			}
	  }

	 else {
	  // Every action except ACTION_PLAY_SONGINFONOTI goes through this branch. Here the song
	  // details array from the extras is played directly and the drawer opened; a missing bundle
	  // or array does nothing.
	  if (strAction.equalsIgnoreCase("com.zenlelia.timesmusic.gorgeous_hips.ACTION_PLAY_NOTIFICATION")) {
		    	Bundle bundle = intent.getExtras();
		    	if(bundle!=null){
					String noti_songDetails[] = bundle.getStringArray("noti_songDetails");
					String noti_songTitle = intent.getStringExtra("noti_songTitle");
					if (noti_songDetails != null) {
						MainActivity.PlaySong(noti_songDetails);
						MainActivity.mainPlayerDrawer.open();
					}
		    	}
		  }

	    else if (strAction.equalsIgnoreCase("com.zenlelia.timesmusic.gorgeous_hips.ACTION_OPEN_ALBUM")) {
					String album_url = intent.getStringExtra("noti_item_id");
					if(album_url!=null){
					}
					
					
		    	
		    	}
		
	 // Screen on and off are only printed.
	 if (strAction
				.equalsIgnoreCase("android.intent.action.SCREEN_OFF")) {
			    	System.out.println("PHONE LOCK");
	 }
	 else if (strAction
				.equalsIgnoreCase("android.intent.action.SCREEN_ON")) {
			    	System.out.println("PHONE UNLOCK");
	 }
		     // RELOAD refreshes each program list named in Constants.arrDirtyProgramList by
		     // fetching its songs on a worker thread and applying the result on the handler.
		     if(strAction.equalsIgnoreCase(Constants.RELOAD)){
				 
			     // Applies a result only when arg1 is 1, obj is non-null and the network is
			     // available; a failed fetch leaves both the old list and the dirty entry in
			     // place.
			     Handler handler = new Handler() {
				  @Override
				   public void handleMessage(Message msg) {
					if (msg.arg1 == 1 && msg.obj != null) {
						if(Utilities.isNetworkAvailable(cContext)){
							// Guards set() against indexes past the end: with 3 lists, arg2 3 is
							// skipped, but the dirty entry is still removed.
							if (Constants.astrProgramListSong.size() > msg.arg2) {
								Constants.astrProgramListSong.set(
											msg.arg2,(String[][]) msg.obj);
								 }
						
						    
							int iIndex = Constants.arrDirtyProgramList.indexOf(strItem);
							// indexOf gives -1 for an absent item, so removal happens only when
							// the item is still listed.
							if(iIndex!=-1 && iIndex < Constants.arrDirtyProgramList.size()){
								Constants.arrDirtyProgramList.remove(iIndex);
							}
						}
						
					}
				   }
			     };

			     // handleMessage runs on the looper of the thread that built the handler, so
			     // removals from the dirty list happen only after this loop and onReceive have
			     // returned.
			     Iterator<String> dfIter=  Constants.arrDirtyProgramList.iterator();
			     while(dfIter.hasNext()){
			    	 strItem = dfIter.next();

				
					// An entry is expected as index,url,id; for example 3,someUrl,17 gives list
					// index 3, program URL someUrl and program id 17. Fewer than three parts
					// throws here.
					String arr[] = strItem.split(",");
					final String strProgUrl = arr[1];
					final String strProgId = arr[2];		

					new Thread(new Runnable() {
						public void run() {

							// The index is parsed in the worker thread, so a non-numeric first
							// field throws there and no message is sent.
							int iCurrent = Integer.parseInt(arr[0]);
							Message msg = new Message();
							msg.arg1 = 1;
							msg.arg2 = iCurrent;
							msg.obj = CommonMethods.getProgramSongList(strProgUrl, strProgId, cContext);
							handler.sendMessage(msg);
						}
					 }).start();
			      
			     
				}
		    }
		     
		     // Alert and clear handling runs only when more than 5000 ms have passed since
		     // lLastTime. On the first call lLastTime is 0, so the difference is the full current
		     // epoch time and the gate passes.
		     lCurrentTime = (new Date()).getTime();

				if (lCurrentTime - lLastTime > 5000) {
					if (lLastTime == 0) {
						if (strAction.equalsIgnoreCase(Constants.ERR_TIMEOUT)) {
							// ERR_MSG_SHOWN suppresses a second alert while one is already marked
							// as shown.
							if (!Constants.ERR_MSG_SHOWN) {
								CommonMethods.openConnetionTimeoutAlert(context);
							}
						} 
						if (strAction.equalsIgnoreCase(Constants.ERR_SERVER)) {
							if (!Constants.ERR_MSG_SHOWN) {
								if(context!=null){
									CommonMethods.openInternalServerAlert(context);
								}
							}
						} 
						if (strAction.equalsIgnoreCase(Constants.ERR_NETWORK)) {
							if (!Constants.ERR_MSG_SHOWN) {

								CommonMethods.openNetworkAlert(context);

							}
						}
						
						// This is set after any action that reaches this block, not only error
						// actions. After that no alert shows on this instance, and the outer gate
						// measures from this moment.
						lLastTime = (new Date()).getTime();
					}

					if (strAction.equalsIgnoreCase("com.zenlelia.timesmusic.gorgeous_hips.REG_CONNECTIVITY")) {
						
						String strFrom = intent.getStringExtra("from");
					}
					if (strAction
							.equalsIgnoreCase("com.zenlelia.timesmusic.gorgeous_hips.CLEARNOTI")) {

						// Clears only while MainActivity has no context. It rebuilds a
						// PendingIntent with the same component, action and request code 0, so
						// cancel matches any alarm armed with it, then removes the notification
						// posted under id 1000000.
						if(MainActivity.cContext==null){
							AlarmManager alarm = (AlarmManager) context
									.getSystemService(Context.ALARM_SERVICE);
							Intent a = new Intent(context,
									AudioPlayerBroadcastReceiver.class);
							a.setAction("com.zenlelia.timesmusic.gorgeous_hips.CLEARNOTI");
							PendingIntent sender = PendingIntent
									.getBroadcast(context, 0, a, PendingIntent.FLAG_CANCEL_CURRENT);
							alarm.cancel(sender);
				                     Log.e("Cancelled now", "Cancelled the alarm");
				             NotificationManager mNotificationManager = (NotificationManager) context
									.getSystemService(Context.NOTIFICATION_SERVICE);
		                  mNotificationManager.cancel(1000000);
						}
					}
					
				}
	 }
	}
	
}
