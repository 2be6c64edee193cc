/*
 * Holds the single looping background player shared by all screens; other code checks it for null
 * and gates playback on isStart.
 */
package com.sr.ckjx.tools;

import android.content.Context;
import android.media.MediaPlayer;

import com.sr.ckjx.R;

/**
 * 背景音乐
 */
public class PoolActivity {
	public static MediaPlayer music;
	/** 声音是否打开 */
	public static boolean isStart = true;

	public static void onCreate(Context context) {
		// 设备不能播放时为 null
		music = MediaPlayer.create(context, R.raw.bg);
		if (music != null) {
			music.setLooping(true);
			if (isStart) {
				music.start();
			}
		}
	}
}
