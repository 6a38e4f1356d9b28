/*
 * A second entry activity with MainSplash's forwarding behaviour.
 */
package com.zenlelia.timesmusic.gorgeous_hips;

public class SplashActivity extends MainSplash {
}
