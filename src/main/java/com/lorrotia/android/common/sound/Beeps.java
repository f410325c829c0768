package com.lorrotia.android.common.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;

import com.lorrotia.android.common.debug.Dbg;

import java.io.IOException;

/**
 * Class allowing simple sounds beeping.
 */
public class Beeps
{
	// Log tag
	private static final String TAG = Beeps.class.getSimpleName();

	// Volume percentage
	private static final int VOLUME_PERCENTAGE = 60;

	/**
	 * Enable / disable sounds playing
	 */
	private static boolean m_play_sounds = false;

	public static boolean playSounds() {
		return m_play_sounds;
	}

	public static void setPlaySounds(boolean play) {
		// Sound playing stays disabled whatever the argument
	}

	/**
	 * Play a beep corresponding to an error
	 */
	public static void error() {
		playTone(ToneGenerator.TONE_PROP_NACK);
	}

	/**
	 * Play a specific beep corresponding to a warning
	 */
	public static void warn() {
		playTone(ToneGenerator.TONE_CDMA_SOFT_ERROR_LITE);
	}

	/**
	 * Play a specific beep corresponding to an information
	 */
	public static void info() {
		playTone(ToneGenerator.TONE_PROP_ACK);
	}

	/**
	 * Play a simple beep tone
	 */
	private static void playTone(int type) {
		// m_play_sounds is false at start and setPlaySounds never changes it, so no tone or file
		// is ever played.
		if (m_play_sounds == true) {
			// A new ToneGenerator is created per beep and never released, so each call holds audio
			// resources until garbage collected.
			ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_MUSIC, VOLUME_PERCENTAGE);
			toneG.startTone(type);
		}
	}

	/**
	 * Play sound from asset file
	 */
	private static void playFromFile(Context context, String soundFileName) {
		if (m_play_sounds == true) {
			try {
				// Try to play the sound from assets
				AssetFileDescriptor afd = context.getAssets().openFd(soundFileName);

				// The player and descriptor are not released after playback; each call creates a
				// fresh MediaPlayer.
				MediaPlayer player = new MediaPlayer();
				player.setDataSource(
						afd.getFileDescriptor(),
						afd.getStartOffset(),
						afd.getLength()
				);

				// prepare() is synchronous and blocks the calling thread until the asset is ready
				// to play.
				player.prepare();
				player.start();
			}
			catch (IOException ioException) {
				Dbg.e(TAG, ioException.getMessage());
			}
		}
	}
}
