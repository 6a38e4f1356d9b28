/*
 * Declares the notification operations a helper must offer; NotificationHelper1 implements them
 * with RemoteViews layouts and the system notification manager.
 */
package com.zenlelia.timesmusic.gorgeous_hips.util;

import android.app.Notification;

public interface NotificationHelper 

{

	
	
    public Notification createNotificationForForeground();
	public void createNotification(int noti_id);

	
	public void progressUpdate(int percentageComplete);
	

	public void completed();


	public void clearNotification();
	public int getCount();


	



	public void createSongInfoNotification(int noti_id);

	



	

}
