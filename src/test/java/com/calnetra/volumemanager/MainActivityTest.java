/*
 * Robolectric tests for MainActivity's volume and ringer screen. Each test presets stream volumes
 * or the ringer mode on the audio service, builds the activity, then checks the seek bars, the
 * speaker icons, the ringer radio buttons and the status label. open() stores the AudioManager in
 * the audio field, so assertions read the same service the screen was built against. STREAMS, BARS
 * and IMAGES are parallel arrays: index i names one stream, its bar and its icon view.
 */
package com.calnetra.volumemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final int[] STREAMS = {AudioManager.STREAM_ALARM, AudioManager.STREAM_MUSIC,
			AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_VOICE_CALL};
	private static final int[] BARS = {R.id.progressBar_alarm, R.id.progressBar_music,
			R.id.progressBar_ringer, R.id.progressBar_notification, R.id.progressBar_voicecall};
	private static final int[] IMAGES = {R.id.img_sound_alarm, R.id.img_sound_music,
			R.id.img_sound_ringer, R.id.img_sound_notification, R.id.img_sound_phone};
	/**
	 * Icons run from the lowest band to the highest, so a band number from 0 to 3 indexes straight
	 * into this array.
	 */
	private static final int[] ICONS = {R.drawable.icon_soundsmall_zero, R.drawable.icon_soundsmall_one,
			R.drawable.icon_soundsmall_two, R.drawable.icon_soundsmall};
	// Each bar's band edges, in the order of STREAMS; the value in column j takes icon BAND[j].
	private static final int[][] EDGES = {{0, 1, 3, 4, 5, 6}, {0, 1, 5, 6, 11, 12},
			{0, 1, 2, 3, 5, 6}, {0, 1, 2, 3, 5, 6}, {0, 1, 2, 3, 4, 5}};
	/**
	 * For example, music edges {0, 1, 5, 6, 11, 12} put 5 in column 2, which is band 1, and 6 in
	 * column 3, which is band 2, so 5 and 6 sit on opposite sides of an icon change.
	 */
	private static final int[] BAND = {0, 1, 1, 2, 2, 3};

	private AudioManager audio;

	/** Opens the screen from the manifest's launcher intent, with these stream volumes set first. */
	private MainActivity open(int... volumes) {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the manifest's launcher entry is not MainActivity, so every test drives
		// the real entry screen.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch);
		// Volumes go into the service before setup() runs creation, so the screen reads them when
		// it first builds its bars.
		audio = (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);
		for (int i = 0; i < volumes.length; i++) {
			audio.setStreamVolume(STREAMS[i], volumes[i], 0);
		}
		return controller.setup().get();
	}

	private static int icon(MainActivity activity, int bar) {
		// Reads the resource the icon view's background drawable was created from, which can be
		// compared directly with the ICONS ids.
		return shadowOf(activity.findViewById(IMAGES[bar]).getBackground()).getCreatedFromResId();
	}

	private static String label(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.text_mode)).getText().toString();
	}

	@Test
	public void openingShowsEachStreamAndTheRingLabel() {
		int[] volumes = {5, 12, 0, 2, 3};
		// Expected bands traced through EDGES: alarm 5 is in column 4 (band 2), music 12 in column
		// 5 (band 3), ring 0 in band 0, notification 2 in band 1 and voice call 3 in band 2.
		int[] icons = {2, 3, 0, 1, 2};
		MainActivity activity = open(volumes);
		for (int i = 0; i < STREAMS.length; i++) {
			SeekBar bar = activity.findViewById(BARS[i]);
			assertEquals(audio.getStreamMaxVolume(STREAMS[i]), bar.getMax());
			assertEquals(volumes[i], bar.getProgress());
			assertEquals(volumes[i], audio.getStreamVolume(STREAMS[i]));
			assertEquals(ICONS[icons[i]], icon(activity, i));
		}
		assertEquals("Current Status: Ring Mode", label(activity));

		// The mode is set before the second open(), so the new screen must show silent from the
		// start, not only after a click.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		activity = open();
		assertTrue(((RadioButton) activity.findViewById(R.id.radioSilentvolume)).isChecked());
		assertEquals("Current Status: Silent Mode", label(activity));
	}

	@Test
	public void clickingARadioButtonSetsTheRingerModeAndLabel() {
		MainActivity activity = open();
		// Each click comes from a different prior mode, so every switch is seen to update both the
		// service and the label.
		activity.findViewById(R.id.radioSilentvolume).performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals("Current Status: Silent Mode", label(activity));
		activity.findViewById(R.id.vibratevolume).performClick();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals("Current Status: Vibrate Mode", label(activity));
		activity.findViewById(R.id.radioNormalvolume).performClick();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals("Current Status: Ring Mode", label(activity));
	}

	@Test
	public void aRingerModeTheSystemRefusesLeavesTheDevicesModeShown() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		((AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		// As the platform does for an app without Do Not Disturb access.
		AudioManager refusing = new AudioManager(controller.get()) {
			@Override
			public void setRingerMode(int ringerMode) {
				throw new SecurityException("Not allowed to change Do Not Disturb state");
			}
		};
		((ShadowContextImpl) Shadow.extract(controller.get().getBaseContext()))
				.setSystemService(Context.AUDIO_SERVICE, refusing);
		MainActivity activity = controller.setup().get();
		// Even clicking vibrate, the mode already shown, must not let the exception escape
		// performClick or change the checked button and label.
		for (int id : new int[] {R.id.radioSilentvolume, R.id.radioNormalvolume, R.id.vibratevolume}) {
			activity.findViewById(id).performClick();
			assertEquals(AudioManager.RINGER_MODE_VIBRATE, refusing.getRingerMode());
			assertTrue(((RadioButton) activity.findViewById(R.id.vibratevolume)).isChecked());
			assertEquals("Current Status: Vibrate Mode", label(activity));
		}
	}

	@Test
	public void movingABarSetsItsStreamVolumeAndIcon() {
		MainActivity activity = open(5, 12, 0, 2, 3);
		((SeekBar) activity.findViewById(R.id.progressBar_notification)).setProgress(4);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		assertEquals(ICONS[2], icon(activity, 3));
	}

	@Test
	public void iconsFollowEachBarsBandsOnOpeningAndMoving() {
		MainActivity activity = null;
		for (int j = 0; j < BAND.length; j++) {
			// Each pass opens a new screen with every bar at its column-j edge, which checks where
			// icon bands begin and end when the screen opens.
			activity = open(EDGES[0][j], EDGES[1][j], EDGES[2][j], EDGES[3][j], EDGES[4][j]);
			for (int i = 0; i < STREAMS.length; i++) {
				assertEquals("bar " + i + " opened at " + EDGES[i][j], ICONS[BAND[j]], icon(activity, i));
			}
		}
		// The last screen opened at each bar's top edge, so every move below changes the bar.
		for (int i = 0; i < STREAMS.length; i++) {
			// Moves each bar through its edges from low to high, checking the icon after each
			// step.
			for (int j = 0; j < BAND.length; j++) {
				((SeekBar) activity.findViewById(BARS[i])).setProgress(EDGES[i][j]);
				assertEquals("bar " + i + " moved to " + EDGES[i][j], ICONS[BAND[j]], icon(activity, i));
			}
		}
	}
}
