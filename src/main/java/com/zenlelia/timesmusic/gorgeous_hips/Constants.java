/*
 * Process-wide shared state: broadcast action names, the server base URL, column indexes for
 * program and song rows, and the mutable lists and flags that activities, the fragment, helpers
 * and tests read and write directly. Program rows and their song lists are kept parallel by index.
 */
package com.zenlelia.timesmusic.gorgeous_hips;

import java.util.ArrayList;

public class Constants {
	public static final String RELOAD = "com.zenlelia.timesmusic.gorgeous_hips.RELOAD";
	public static final String ERR_TIMEOUT = "com.zenlelia.timesmusic.gorgeous_hips.ERR_TIMEOUT";
	public static final String ERR_SERVER = "com.zenlelia.timesmusic.gorgeous_hips.ERR_SERVER";
	public static final String ERR_NETWORK = "com.zenlelia.timesmusic.gorgeous_hips.ERR_NETWORK";

	// the content server's base URL; set -Dserver.url to point elsewhere
	public static String SERVER_URL = System.getProperty("server.url", "http://localhost:8080/");

	/**
	 * True while an error alert from CommonMethods is on screen.
	 */
	public static boolean ERR_MSG_SHOWN = false;
	public static boolean bIsSongNoti = false;

	public static String strCurrentSong_URL;
	public static String strCurrentSong_Artist_Name;
	public static String strCurrentSong_Thumbnail_URL;
	public static String ApplicationCachePath;

	// programs: rows of {title, url, id}
	public static final int LIST_TITLE = 0;
	public static final int LIST_URL = 1;
	public static final int LIST_ID = 2;
	public static String[][] astrListTitle = new String[0][];
	public static ArrayList<String[][]> astrProgramListSong = new ArrayList<String[][]>();
	/**
	 * Programs whose song fetch failed, stored as "index,url,id" strings.
	 */
	public static ArrayList<String> arrDirtyProgramList = new ArrayList<String>();
	public static String setCurrentListSelectedItem;

	// songs: rows of {title, url, artist, thumbnail url}
	public static final int SONG_TITLE = 0;
	public static final int SONG_URL = 1;
	public static final int SONG_ARTIST = 2;
	public static final int SONG_THUMBNAIL = 3;
	public static ArrayList<String[]> player_queue = new ArrayList<String[]>();
	/**
	 * Same list object as player_queue, not a copy; reassigning either field breaks the link.
	 */
	public static ArrayList<String[]> AudioData = player_queue;
}
