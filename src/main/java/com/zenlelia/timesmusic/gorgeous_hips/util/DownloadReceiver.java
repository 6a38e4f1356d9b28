/*
 * Handles a download manager broadcast by querying the download whose id came in the intent and
 * reading its status from the first row of the result.
 */
package com.zenlelia.timesmusic.gorgeous_hips.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// -1 is returned when the extra is absent; a query for that id is then expected to match
		// no row, so moveToFirst fails and only the cursor is closed.
		long receivedID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,
				-1);

		DownloadManager mgr = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);

		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(receivedID);
		Cursor cur = mgr.query(query);
		int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
		if (cur.moveToFirst()) {
			int status = cur.getInt(columnIndex);

			if (status == DownloadManager.STATUS_SUCCESSFUL) {

			}
		}
		cur.close();
	}

}
