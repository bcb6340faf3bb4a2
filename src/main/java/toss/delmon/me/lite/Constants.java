/*
 * Shared static state for the spin screen: the entry list, its title, the base step delay and the
 * step count.
 */
package toss.delmon.me.lite;

import android.media.MediaPlayer;

import java.util.ArrayList;

public class Constants {
    public static MediaPlayer mp;
    public static ArrayList<String> values = new ArrayList<String>();
public static String title = "";
	public static int initSpeed = 0;
	public static int time = 6;
}
