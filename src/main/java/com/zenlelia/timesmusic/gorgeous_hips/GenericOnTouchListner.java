/*
 * Holds the one shared MediaPlayer, created lazily by MainActivity.PlaySong.
 */
package com.zenlelia.timesmusic.gorgeous_hips;

import android.media.MediaPlayer;

public class GenericOnTouchListner {
	public static MediaPlayer mediaPlayer;
}
