/*
 * Keeps shared audio state in static fields: flags for sounds, music and pause, a SoundPool with
 * 64 sample slots and one looping background MediaPlayer. Music plays only while musicOn is true
 * and paused is false, and setMusicOn, onPause and onResume each change a flag and then call
 * checkMusic to match. Sound effects go through the singleton. playSound drops calls that come
 * closer than 100 ms apart and queues the rest; a background thread plays each queued sample. A
 * sound id must be loaded with prepareSound before it can play.
 */
package com.privalor.basket.audio;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.view.View;

import com.applovin.sdk.R;
import com.easyndk.classes.AndroidNDKHelper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class SoundManager {

	/**
	 * musicOn and paused start false, so no music plays until setMusicOn(true) is called.
	 */
	private static boolean soundOn = true;

	private static boolean musicOn, paused;
	public static final int MAX_SOUND_COUNT = 64;
	/**
	 * Maps a caller's sound id (0 to 63) to a SoundPool sample id; a slot left at 0 counts as not
	 * loaded and is skipped on playback.
	 */
	private static int[] sounds = new int[MAX_SOUND_COUNT];
	private static MediaPlayer bgm;
	private static SoundPool soundpool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

	// Dialog that is closed by the share and link buttons
	static Dialog dialog;

	public static boolean isSoundOn() {
		return soundOn;
	}

	public static void setSoundOn(boolean soundOn) {
		SoundManager.soundOn = soundOn;
	}

	public static boolean isMusicOn() {
		return musicOn;
	}

	public static void setMusicVolume(float vol) {
		if (bgm != null) {
			bgm.setVolume(vol, vol);
		}
	}

	public static void setMusicOn(boolean musicOn) {
		SoundManager.musicOn = musicOn;
		checkMusic();
	}

	public static void onPause() {
		paused = true;
		checkMusic();
	}

	public static void onResume() {
		paused = false;
		checkMusic();
	}

	/**
	 * Acts only on a mismatch: with musicOn true and paused true, bgOn is false, so a playing
	 * player is paused and an already paused one is left alone.
	 */
	private static void checkMusic() {
		if (bgm != null) {
			boolean bgOn = musicOn && !paused;

			if (bgOn && !bgm.isPlaying()) {
				bgm.start();
			} else if (!bgOn && bgm.isPlaying()) {
				bgm.pause();
			}
		}
	}

	/**
	 * The previous player is released when another one replaces it. The new player is set to loop
	 * and is started only when music is due on.
	 */
	public static void setBgMusic(MediaPlayer mp) {
		boolean bgOn = musicOn && !paused;

		// The identity check keeps a player that is passed in again from being released while
		// still in use; passing null releases the old player and leaves no music.
		if (SoundManager.bgm != null && SoundManager.bgm != mp)
			SoundManager.bgm.release();
		SoundManager.bgm = mp;
		if (bgm != null) {
			bgm.setLooping(true);
			if (bgOn && !mp.isPlaying())
				mp.start();
		}
	}

	// Set the global background music
	public static void setBgMusic(Context context, int resId) {
		setBgMusic(MediaPlayer.create(context, resId));
	}

	public static void prepareSound(int soundId, Context context, int resId) {
		// An id outside 0..63 throws ArrayIndexOutOfBoundsException here; SoundPool.load completes
		// asynchronously.
		sounds[soundId] = soundpool.load(context, resId, 1);

	}

	// Singleton pattern
	private static SoundManager _instance;

	public static SoundManager getInstance() {
		if (_instance == null) {
			_instance = new SoundManager();
		}
		return _instance;
	}

	/**
	 * Clearing running and interrupting the player thread stops it, even while it waits for a
	 * sound. The next getInstance starts a fresh thread.
	 */
	public static void dispose() {
		try {
			if (_instance != null) {
				_instance.running = false;
				_instance.player.interrupt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		_instance = null;
	}

	public static class Sound {
		public Sound(int soundId, float volume) {
			super();
			this.soundId = soundId;
			this.volume = volume;
		}

		int soundId;
		float volume = 1;

		public void openLink(View v) {
			if (dialog != null) {
				dialog.dismiss();
			}
			String url = "";
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			v.getContext().startActivity(intent);
		}
	}

	// Starts the thread that plays the queued sounds
	private SoundManager() {
		running = true;
		player = new Thread(soundPlayer);
		player.start();
	}

	private Thread player;

	private volatile boolean running = true;

	/**
	 * offer drops a Sound when all ten places are full, so callers never block.
	 */
	private final BlockingQueue<Sound> queue = new ArrayBlockingQueue<Sound>(
			10);

	private Runnable soundPlayer = new Runnable() {
		public void onMenuClick(View v) {
			Context context = v.getContext();
			switch (v.getId()) {

			case R.drawable.abc_popup_background_mtrl_mult:
				context.getPackageName();
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
				} catch (ActivityNotFoundException anfe) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
				}

				break;
			}
			switch (v.getId()) {
			case R.drawable.abc_menu_hardkey_panel_mtrl_mult:
				onShareClick(v);
				break;
			case R.drawable.abc_ratingbar_indicator_material:

				AndroidNDKHelper.SendMessageWithParameters("exitGame", null);

				break;
			}
		}

		@Override
		public void run() {
			// Play loop
			try {
				// take blocks until a Sound arrives. The interrupt from dispose ends that wait
				// with InterruptedException. An interrupt that lands during consume's sleep is
				// swallowed there, but running is already false, so the loop still exits.
				while (running) {

					consume(queue.take());

				}
			} catch (InterruptedException ex) {
				System.out.println(ex.getMessage());
			}
		}

		private void consume(Sound sound) {
			try {
				if (sound != null) {
					if (sounds[sound.soundId] != 0)
						soundpool.play(sounds[sound.soundId], sound.volume,
								sound.volume, 1, 0, 1f);
				}
				// Spacing each playback by 100 ms limits this thread to about ten sounds a second.
				Thread.sleep(100);
			} catch (Exception e) {
			}

		}
	};

	private long lastSoundTime = 0;

	public void playSound(int isound) {
		long soundTime = System.currentTimeMillis();
		// lastSoundTime is shared by both overloads and is updated even when sound is off or
		// paused; calls at 1000, 1050 and 1100 ms keep the first and third.
		if (soundTime - lastSoundTime < 100) {
			return; // At most one sound every 100 ms
		} else {
			lastSoundTime = soundTime;
		}

		if (soundOn && !paused) {
			queue.offer(new Sound(isound, 1f));
		}
	}

	public void playSound(int isound, float volume) {
		long soundTime = System.currentTimeMillis();
		if (soundTime - lastSoundTime < 100) {
			return; // At most one sound every 100 ms
		} else {
			lastSoundTime = soundTime;
		}

		if (soundOn && !paused) {
			queue.offer(new Sound(isound, volume));
		}
	}

	public void onShareClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "https://play.google.com/store/apps/details?id=YOUR_APP_PACKAGE_ID";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Fruit Link Deluxe");
		sharingIntent.putExtra(Intent.EXTRA_TEXT,
				"This is a very addictive and best match-three casual game. "
						+ shareBody);
		v.getContext().startActivity(Intent.createChooser(sharingIntent, "Share via"));

	}

}
