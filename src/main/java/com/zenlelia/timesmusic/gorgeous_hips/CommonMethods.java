/*
 * Shared helpers for talking to the content server, caching program song lists in SQLite, showing
 * error alerts and wiring up the song list. getJsonList is the single network path. It resolves a
 * relative path against Constants.SERVER_URL and returns rows of strings. On failure it broadcasts
 * an ERR_* action and returns null instead of throwing. getProgramSongList writes a successful
 * fetch into the program_song table keyed by program id, and getProgramSongListFromDatabase reads
 * it back through the title-to-id rows in Constants.astrListTitle. Queue checks compare songs by
 * URL against Constants.player_queue.
 */
package com.zenlelia.timesmusic.gorgeous_hips;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

public class CommonMethods {

	public static void openConnetionTimeoutAlert(Context context) {
		openAlert(context, "Connection timed out. Please try again.");
	}

	public static void openInternalServerAlert(Context context) {
		openAlert(context, "Internal server error. Please try again later.");
	}

	public static void openNetworkAlert(Context context) {
		openAlert(context, "No network connection. Please check your network.");
	}

	/**
	 * Needs the UI thread and a context that can host a dialog. The flag is cleared by the dismiss
	 * listener, which fires however the dialog closes.
	 */
	private static void openAlert(Context context, String strMessage) {
		Constants.ERR_MSG_SHOWN = true;
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(strMessage)
				.setPositiveButton("OK", null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				Constants.ERR_MSG_SHOWN = false;
			}
		});
		dialog.show();
	}

	// GETs a JSON array of string arrays from the content server; on failure broadcasts the error and returns null
	public static String[][] getJsonList(String strUrl, Context context) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(new URL(Constants.SERVER_URL), strUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Only 5xx is checked here; a 4xx status makes getInputStream throw an IOException,
			// which is reported as ERR_NETWORK.
			if (conn.getResponseCode() >= 500) {
				context.sendBroadcast(new Intent(Constants.ERR_SERVER));
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Rows may differ in length, and an empty array gives a zero-length result, not null.
			JSONArray jaRows = new JSONArray(out.toString("UTF-8"));
			String[][] data = new String[jaRows.length()][];
			for (int i = 0; i < data.length; i++) {
				JSONArray jaRow = jaRows.getJSONArray(i);
				data[i] = new String[jaRow.length()];
				for (int j = 0; j < data[i].length; j++) {
					data[i][j] = jaRow.getString(j);
				}
			}
			return data;
		} catch (SocketTimeoutException e) {
			context.sendBroadcast(new Intent(Constants.ERR_TIMEOUT));
		} catch (IOException e) {
			context.sendBroadcast(new Intent(Constants.ERR_NETWORK));
		} catch (JSONException e) {
			// Bad JSON is only logged, with no broadcast, so callers just see null.
			Log.e("CommonMethods", "Bad list from " + strUrl, e);
		}
		return null;
	}

	private static SQLiteDatabase openDatabase(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase("gorgeous_hips.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS program_song (prog_id TEXT, title TEXT, url TEXT, artist TEXT, thumbnail TEXT)");
		return db;
	}

	/**
	 * Replaces the program's cached rows in one transaction, so the table never holds a
	 * half-written list. Each row needs at least four entries in SONG_* order. On a failed fetch
	 * the cache is left untouched and null is returned.
	 */
	public static String[][] getProgramSongList(String strProgUrl, String strProgId, Context context) {
		String[][] data = getJsonList(strProgUrl, context);
		if (data != null) {
			SQLiteDatabase db = openDatabase(context);
			db.beginTransaction();
			db.execSQL("DELETE FROM program_song WHERE prog_id = ?", new Object[] { strProgId });
			for (int i = 0; i < data.length; i++) {
				db.execSQL("INSERT INTO program_song VALUES (?, ?, ?, ?, ?)", new Object[] { strProgId,
						data[i][Constants.SONG_TITLE], data[i][Constants.SONG_URL],
						data[i][Constants.SONG_ARTIST], data[i][Constants.SONG_THUMBNAIL] });
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
		return data;
	}

	/**
	 * The title match is case-insensitive and the first match wins. Rows come back in SONG_*
	 * column order and in rowid order, which is insertion order. Returns null both for an unknown
	 * title and for a program with no cached rows.
	 */
	public static String[][] getProgramSongListFromDatabase(String strName, Context context) {
		for (int i = 0; i < Constants.astrListTitle.length; i++) {
			if (Constants.astrListTitle[i][Constants.LIST_TITLE].equalsIgnoreCase(strName)) {
				SQLiteDatabase db = openDatabase(context);
				Cursor cur = db.rawQuery("SELECT title, url, artist, thumbnail FROM program_song WHERE prog_id = ? ORDER BY rowid",
						new String[] { Constants.astrListTitle[i][Constants.LIST_ID] });
				String[][] data = new String[cur.getCount()][];
				for (int j = 0; cur.moveToNext(); j++) {
					data[j] = new String[] { cur.getString(0), cur.getString(1), cur.getString(2), cur.getString(3) };
				}
				cur.close();
				db.close();
				return data.length > 0 ? data : null;
			}
		}
		return null;
	}

	/**
	 * The same URL counts as the same song, whatever the title.
	 */
	public static boolean CheckSongExistsinPlayerQueue(String[] song) {
		return getTrackTitle(song[Constants.SONG_URL], null) != null;
	}

	/**
	 * Needs HomeFragment.lv_SongList set by onCreateView. The titles are copied now, while clicks
	 * index the live data list at click time.
	 */
	public static void CallSongListAdapter(Context context, final ArrayList<String[]> data) {
		String[] astrTitles = new String[data.size()];
		for (int i = 0; i < astrTitles.length; i++) {
			astrTitles[i] = data.get(i)[Constants.SONG_TITLE];
		}
		HomeFragment.lv_SongList.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, astrTitles));
		HomeFragment.lv_SongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MainActivity.PlaySong(data.get(position));
			}
		});
	}

	/**
	 * URLs compare exactly and case-sensitively; the first match wins.
	 */
	public static String getTrackTitle(String strUrl, Context context) {
		for (String[] song : Constants.player_queue) {
			if (song[Constants.SONG_URL].equals(strUrl)) {
				return song[Constants.SONG_TITLE];
			}
		}
		return null;
	}
}
