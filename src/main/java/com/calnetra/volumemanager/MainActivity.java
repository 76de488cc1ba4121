/*
 * Shows and changes the device's ringer mode and five stream volumes through the Android
 * AudioManager. onCreate binds the views and fetches the audio service. It then syncs the radio
 * group and status label with the current ringer mode and hands each seek bar to initBar with its
 * stream constant. initBar sizes the bar to that stream's maximum, sets its position and icon from
 * the current volume, and installs a listener that writes each progress change back to the stream
 * and redraws the icon. myAudioManager must be assigned before checkRingerMode, ChooseMode or
 * initBar runs, since all of them call it.
 */
package com.calnetra.volumemanager;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

public class MainActivity extends Activity {
	private RadioGroup ringGroupvolume;
	private RadioButton normalvolume, silentvolume, vibratevolume;
	private TextView status;
	private ImageView volume_alarm, volume_music, volume_ring, volume_notification,
			volume_voice;
	/**
	 * Scratch holder for the progress read in initBar; all five bars share it and each call
	 * overwrites it, so it only keeps the last bar's level.
	 */
	int value;
	/**
	 * Stays null until onCreate fetches the audio service; every other method dereferences it.
	 */
	private AudioManager myAudioManager = null;
	/**
	 * The five bars are compared by reference in initBar and in its listener to decide which icon
	 * to update.
	 */
	SeekBar alarm = null;
	SeekBar music = null;
	SeekBar ring = null;
	SeekBar notification = null;
	SeekBar voice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		normalvolume = (RadioButton) findViewById(R.id.radioNormalvolume);
		silentvolume = (RadioButton) findViewById(R.id.radioSilentvolume);
		status = (TextView) findViewById(R.id.text_mode);
		ringGroupvolume = (RadioGroup) findViewById(R.id.radioRingervolume);
		vibratevolume = (RadioButton) findViewById(R.id.vibratevolume);
		alarm = (SeekBar) findViewById(R.id.progressBar_alarm);
		music = (SeekBar) findViewById(R.id.progressBar_music);
		ring = (SeekBar) findViewById(R.id.progressBar_ringer);
		notification = (SeekBar) findViewById(R.id.progressBar_notification);
		voice = (SeekBar) findViewById(R.id.progressBar_voicecall);

		volume_alarm = (ImageView) findViewById(R.id.img_sound_alarm);
		volume_music = (ImageView) findViewById(R.id.img_sound_music);
		volume_ring = (ImageView) findViewById(R.id.img_sound_ringer);
		volume_notification = (ImageView) findViewById(R.id.img_sound_notification);
		volume_voice = (ImageView) findViewById(R.id.img_sound_phone);

		// Must come before checkRingerMode and the initBar calls, which read the ringer mode and
		// volumes from this service.
		myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// The radio button of the audio service's ringer mode is checked first, and the initial
		// label follows it.
		checkRingerMode();
		// Reads back the button checkRingerMode just checked; any id other than the silent or
		// normal button falls to the vibrate text.
		int selectedId = ringGroupvolume.getCheckedRadioButtonId();
		if (selectedId == silentvolume.getId()) {
			status.setText("Current Status: Silent Mode");
		} else if (selectedId == normalvolume.getId()) {
			status.setText("Current Status: Ring Mode");
		} else {
			status.setText("Current Status: Vibrate Mode");
		}
		// Click listeners rather than a group change listener, so the programmatic check calls
		// made by checkRingerMode do not rewrite the label.
		ChooseMode();
		initBar(alarm, AudioManager.STREAM_ALARM);
		initBar(music, AudioManager.STREAM_MUSIC);
		initBar(ring, AudioManager.STREAM_RING);
		initBar(notification, AudioManager.STREAM_NOTIFICATION);
		initBar(voice, AudioManager.STREAM_VOICE_CALL);

	}

	/**
	 * The streamType parameter is final so the anonymous listener below can capture it; each bar's
	 * listener is bound to its own stream.
	 */
	private void initBar(SeekBar bar, final int streamType) {
		// Max is set first so the following setProgress is clamped against the stream's range, not
		// the bar's previous maximum.
		bar.setMax(myAudioManager.getStreamMaxVolume(streamType));
		bar.setProgress(myAudioManager.getStreamVolume(streamType));

		// Pick the speaker icon matching the current volume level
		if (bar == alarm) {
			value = bar.getProgress();

			// Alarm bands: 0 gives the zero icon, 1 to 3 the one icon, 4 to 5 the two icon, and 6
			// and up the full icon; a level of 5 gets icon_soundsmall_two.
			if (value == 0) {
				volume_alarm.setBackgroundResource(R.drawable.icon_soundsmall_zero);
			} else if (value > 0 && value < 4) {
				volume_alarm.setBackgroundResource(R.drawable.icon_soundsmall_one);
			} else if (value > 3 && value < 6) {
				volume_alarm.setBackgroundResource(R.drawable.icon_soundsmall_two);
			} else {
				volume_alarm.setBackgroundResource(R.drawable.icon_soundsmall);
			}
		}

		if (bar == music) {
			value = bar.getProgress();

			// Music bands are wider: 1 to 5, 6 to 11, then 12 and up; a level of 8 gets
			// icon_soundsmall_two.
			if (value == 0) {
				volume_music
						.setBackgroundResource(R.drawable.icon_soundsmall_zero);
			} else if (value > 0 && value < 6) {
				volume_music
						.setBackgroundResource(R.drawable.icon_soundsmall_one);
			} else if (value > 5 && value < 12) {
				volume_music
						.setBackgroundResource(R.drawable.icon_soundsmall_two);
			} else {
				volume_music.setBackgroundResource(R.drawable.icon_soundsmall);
			}
		}

		if (bar == ring) {
			value = bar.getProgress();

			// Ring bands: 1 to 2, 3 to 5, then 6 and up; notification below uses the same bands.
			if (value == 0) {
				volume_ring.setBackgroundResource(R.drawable.icon_soundsmall_zero);
			} else if (value > 0 && value < 3) {
				volume_ring.setBackgroundResource(R.drawable.icon_soundsmall_one);
			} else if (value > 2 && value < 6) {
				volume_ring.setBackgroundResource(R.drawable.icon_soundsmall_two);
			} else {
				volume_ring.setBackgroundResource(R.drawable.icon_soundsmall);
			}
		}

		if (bar == notification) {
			value = bar.getProgress();

			if (value == 0) {
				volume_notification
						.setBackgroundResource(R.drawable.icon_soundsmall_zero);
			} else if (value > 0 && value < 3) {
				volume_notification
						.setBackgroundResource(R.drawable.icon_soundsmall_one);
			} else if (value > 2 && value < 6) {
				volume_notification
						.setBackgroundResource(R.drawable.icon_soundsmall_two);
			} else {
				volume_notification.setBackgroundResource(R.drawable.icon_soundsmall);
			}
		}

		if (bar == voice) {
			value = bar.getProgress();

			// Voice call bands are narrower at the top: 1 to 2, 3 to 4, then 5 and up, so a level
			// of 5 already shows the full icon.
			if (value == 0) {
				volume_voice
						.setBackgroundResource(R.drawable.icon_soundsmall_zero);
			} else if (value > 0 && value < 3) {
				volume_voice
						.setBackgroundResource(R.drawable.icon_soundsmall_one);
			} else if (value > 2 && value < 5) {
				volume_voice
						.setBackgroundResource(R.drawable.icon_soundsmall_two);
			} else {
				volume_voice.setBackgroundResource(R.drawable.icon_soundsmall);
			}
		}
		// Attached only after setProgress, so the initial positioning does not write the volume
		// back to the stream.
		bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar bar, int progress,
					boolean fromUser) {
				// Runs on every change, whether the user drags or code sets progress, because
				// fromUser is not checked; FLAG_PLAY_SOUND asks the system to play a tone at the
				// new level.
				myAudioManager.setStreamVolume(streamType, progress,
						AudioManager.FLAG_PLAY_SOUND);

				Log.e("valueeeeeee", progress + "");

				// Repeats the bands used for the starting icon in initBar, so a change to one set
				// of thresholds must be mirrored in the other; this bar parameter shadows the
				// outer one but is the same bar.
				if (bar == alarm) {
					if (progress == 0) {
						volume_alarm
								.setBackgroundResource(R.drawable.icon_soundsmall_zero);
					} else if (progress > 0 && progress < 4) {
						volume_alarm
								.setBackgroundResource(R.drawable.icon_soundsmall_one);
					} else if (progress > 3 && progress < 6) {
						volume_alarm
								.setBackgroundResource(R.drawable.icon_soundsmall_two);
					} else {
						volume_alarm
								.setBackgroundResource(R.drawable.icon_soundsmall);
					}
				}

				if (bar == music) {
					if (progress == 0) {
						volume_music
								.setBackgroundResource(R.drawable.icon_soundsmall_zero);
					} else if (progress > 0 && progress < 6) {
						volume_music
								.setBackgroundResource(R.drawable.icon_soundsmall_one);
					} else if (progress > 5 && progress < 12) {
						volume_music
								.setBackgroundResource(R.drawable.icon_soundsmall_two);
					} else {
						volume_music
								.setBackgroundResource(R.drawable.icon_soundsmall);
					}
				}

				if (bar == ring) {
					if (progress == 0) {
						volume_ring
								.setBackgroundResource(R.drawable.icon_soundsmall_zero);
					} else if (progress > 0 && progress < 3) {
						volume_ring
								.setBackgroundResource(R.drawable.icon_soundsmall_one);
					} else if (progress > 2 && progress < 6) {
						volume_ring
								.setBackgroundResource(R.drawable.icon_soundsmall_two);
					} else {
						volume_ring
								.setBackgroundResource(R.drawable.icon_soundsmall);
					}
				}

				if (bar == notification) {
					if (progress == 0) {
						volume_notification
								.setBackgroundResource(R.drawable.icon_soundsmall_zero);
					} else if (progress > 0 && progress < 3) {
						volume_notification
								.setBackgroundResource(R.drawable.icon_soundsmall_one);
					} else if (progress > 2 && progress < 6) {
						volume_notification
								.setBackgroundResource(R.drawable.icon_soundsmall_two);
					} else {
						volume_notification
								.setBackgroundResource(R.drawable.icon_soundsmall);
					}
				}

				if (bar == voice) {
					if (progress == 0) {
						volume_voice
								.setBackgroundResource(R.drawable.icon_soundsmall_zero);
					} else if (progress > 0 && progress < 3) {
						volume_voice
								.setBackgroundResource(R.drawable.icon_soundsmall_one);
					} else if (progress > 2 && progress < 5) {
						volume_voice
								.setBackgroundResource(R.drawable.icon_soundsmall_two);
					} else {
						volume_voice
								.setBackgroundResource(R.drawable.icon_soundsmall);
					}
				}
			}
		});
	}

	/**
	 * Wires each radio button to set the ringer mode and update the label; after creation the
	 * label changes only through these clicks. A mode the system refuses, as it does without Do
	 * Not Disturb access, keeps the label and checks the device's mode again.
	 */
	private void ChooseMode() {
		normalvolume.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				try {
					// The label line runs only if setRingerMode returns; a SecurityException skips
					// it and leaves the old text.
					myAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					status.setText("Current Status: Ring Mode");
				} catch (SecurityException e) {
					// Clicking already checked the pressed button, so this re-checks the button
					// for the mode still in force, bringing the group back in line with the
					// device.
					checkRingerMode();
				}

			}
		});

		silentvolume.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				try {
					myAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					status.setText("Current Status: Silent Mode");
				} catch (SecurityException e) {
					// Same recovery as the normal button: the label stays and the checked button
					// returns to the actual mode.
					checkRingerMode();
				}
			}
		});

		vibratevolume.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				try {
					myAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					status.setText("Current Status: Vibrate Mode");
				} catch (SecurityException e) {
					// Same recovery again for a refused vibrate mode.
					checkRingerMode();
				}
			}
		});
	}

	/** Checks the radio button of the audio service's current ringer mode. */
	private void checkRingerMode() {
		// Any mode other than silent or vibrate maps to the normal button, so the group always
		// ends with exactly one button checked.
		int mode = myAudioManager.getRingerMode();
		ringGroupvolume.check(mode == AudioManager.RINGER_MODE_SILENT ? silentvolume.getId()
				: mode == AudioManager.RINGER_MODE_VIBRATE ? vibratevolume.getId() : normalvolume.getId());
	}
}
