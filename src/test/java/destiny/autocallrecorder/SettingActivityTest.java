/*
 * Robolectric tests that reach the settings screen the way a user does, through the lock screen
 * and the main screen's menu, then tap rows and toggles and check SettingsStore, the database,
 * notifications, started intents and toasts. follow builds the next activity from the last started
 * intent, so each step runs the real navigation instead of launching screens directly. Preferences
 * and database rows are written before a screen is opened, since the screens read them when they
 * are created.
 */
package destiny.autocallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.CallDatabase;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/**
	 * The application context shares preferences and the database with every activity built in
	 * these tests.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** Launches the app, entering the passcode if one is given, and opens settings from the main screen's menu. */
	private SettingActivity openSettings(String passcode) {
		// setup runs the full create, start and resume lifecycle; with no passcode stored,
		// LockActivity starts the main screen during onCreate.
		Activity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
		if (passcode != null) {
			enterPasscode(lock, passcode);
		}
		Activity main = follow(lock);
		shadowOf(main).clickMenuItem(R.id.action_settings);
		return (SettingActivity) follow(main);
	}

	/** Opens the activity that the given one started last. */
	private static Activity follow(Activity from) {
		// getNextStartedActivity takes the intent off a queue, so each started activity can be
		// followed only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// The class is resolved from the intent's component, and the intent is passed along so
			// its extras reach the new activity.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void enterPasscode(Activity activity, String code) {
		((EditText) activity.findViewById(R.id.et_passcode)).setText(code);
		tap(activity, R.id.btn_passcode_ok);
	}

	@Test
	public void opensWithStoredSettingsAndBannerOnlyOnline() {
		SettingsStore.setRecordingAllowed(context, false);
		SettingsStore.setNotificationShown(context, false);
		SettingsStore.setFileType(context, 2);
		SettingsStore.setAudioSource(context, 0);
		// A stored passcode makes LockActivity show its prompt, so openSettings must be given the
		// same code.
		SettingsStore.setPasscode(context, "12");
		SettingActivity settings = openSettings("12");
		assertFalse(((ToggleButton) settings.findViewById(R.id.toggle_allow_record)).isChecked());
		assertFalse(((ToggleButton) settings.findViewById(R.id.toggle_show_notification)).isChecked());
		assertTrue(((ToggleButton) settings.findViewById(R.id.toggle_pass_enable)).isChecked());
		assertFalse(shown(settings, R.id.layout_record_in_call) || shown(settings, R.id.layout_record_out_call));
		assertTrue(shown(settings, R.id.layout_change_password) && shown(settings, R.id.adViewContainer_Banner));
		// File type 2 and audio source 0 are expected to display as .mpg and MIC.
		assertEquals(".mpg", ((TextView) settings.findViewById(R.id.tv_current_audio_extension)).getText().toString());
		assertEquals("MIC", ((TextView) settings.findViewById(R.id.tv_current_audio_source)).getText().toString());

		// With no active network, AppUtils.isOnline is false, and a newly built settings screen is
		// expected to hide the banner.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(shown(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.adViewContainer_Banner));
	}

	@Test
	public void recordingRowsSaveAndFollowAllowRecording() {
		SettingActivity settings = openSettings(null);
		// The row and the toggle itself both flip the same setting, and the test uses one of each.
		tap(settings, R.id.layout_allow_record);
		assertFalse(SettingsStore.isRecordingAllowed(context));
		assertFalse(shown(settings, R.id.layout_record_in_call) || shown(settings, R.id.layout_record_out_call));
		tap(settings, R.id.toggle_allow_record);
		assertTrue(SettingsStore.isRecordingAllowed(context));
		assertTrue(shown(settings, R.id.layout_record_in_call) && shown(settings, R.id.layout_record_out_call));
		tap(settings, R.id.layout_record_in_call);
		tap(settings, R.id.toggle_record_out_call);
		assertFalse(SettingsStore.isInCallRecorded(context) || SettingsStore.isOutCallRecorded(context));
		// A newly opened screen must read the saved off state back into the toggle.
		assertFalse(((ToggleButton) openSettings(null).findViewById(R.id.toggle_record_in_call)).isChecked());
	}

	@Test
	public void notificationRowPostsAndCancels() {
		SettingActivity settings = openSettings(null);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The setting defaults to shown, so the first tap turns it off and the second turns it on
		// again before the check.
		tap(settings, R.id.layout_show_notification);
		tap(settings, R.id.layout_show_notification);
		assertTrue(SettingsStore.isNotificationShown(context));
		// size counts the posted notifications; refresh reuses a single id, so the count stays at
		// 1.
		assertEquals(1, shadowOf(manager).size());
		tap(settings, R.id.layout_show_notification);
		assertFalse(SettingsStore.isNotificationShown(context));
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void hideToggleDisablesLauncherEntryAndRowOpensExplanation() {
		SettingActivity settings = openSettings(null);
		ComponentName launcher = new ComponentName(context, LockActivity.class);
		// The hide toggle is expected to change the launcher entry's enabled state; two taps
		// return it to enabled and the stored flag to false.
		tap(settings, R.id.toggle_record_hide_button);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager().getComponentEnabledSetting(launcher));
		tap(settings, R.id.toggle_record_hide_button);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager().getComponentEnabledSetting(launcher));
		assertFalse(SettingsStore.isAppHidden(context));
		tap(settings, R.id.layout_record_hide_button);
		assertTrue(follow(settings) instanceof AppHideActivity);
	}

	@Test
	public void dialogsSaveTheChoiceAndClose() {
		SettingActivity settings = openSettings(null);
		tap(settings, R.id.layout_audio_extension);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioGroup) dialog.findViewById(R.id.rad_group_file_type)).check(R.id.rad_ogg);
		assertEquals(5, SettingsStore.getFileType(context));
		assertEquals(".ogg", ((TextView) settings.findViewById(R.id.tv_current_audio_extension)).getText().toString());
		assertFalse(dialog.isShowing());
		tap(settings, R.id.layout_audio_source);
		((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rad_group_audio_source)).check(R.id.rad_mic);
		assertEquals(0, SettingsStore.getAudioSource(context));
		assertEquals("MIC", ((TextView) settings.findViewById(R.id.tv_current_audio_source)).getText().toString());
	}

	@Test
	public void passcodeIsCreatedAskedChangedAndRemoved() {
		SettingActivity settings = openSettings(null);
		tap(settings, R.id.ll_password_enable);
		Activity edit = follow(settings);
		// An empty first entry is refused with a toast, so the create step stays open.
		enterPasscode(edit, "");
		assertEquals("Enter a passcode", ShadowToast.getTextOfLatestToast());
		enterPasscode(edit, "1234");
		assertTrue(edit.isFinishing());

		Activity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
		enterPasscode(lock, "99");
		assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
		// A wrong code starts nothing, so the queue of started activities stays empty.
		assertNull(shadowOf(lock).getNextStartedActivity());
		enterPasscode(lock, "1234");
		assertTrue(follow(lock) instanceof MainActivity);

		settings = openSettings("1234");
		tap(settings, R.id.layout_change_password);
		edit = follow(settings);
		// Change asks for the current code first: a wrong code keeps the screen open, the right
		// one moves to the new-code step, and the next entry is saved.
		enterPasscode(edit, "99");
		assertFalse(edit.isFinishing());
		enterPasscode(edit, "1234");
		enterPasscode(edit, "5678");
		assertEquals("5678", SettingsStore.getPasscode(context));

		tap(settings, R.id.toggle_pass_enable);
		edit = follow(settings);
		// The remove flow checks against the current code, now 5678, so 1234 is refused and the
		// passcode stays enabled.
		enterPasscode(edit, "1234");
		assertTrue(SettingsStore.isPasscodeEnabled(context));
		enterPasscode(edit, "5678");
		assertFalse(SettingsStore.isPasscodeEnabled(context));
	}

	@Test
	public void ignoreListRowShowsTheIgnoredNumbers() {
		// The number is written before the screen opens, since IgnoreCallActivity reads the list
		// only in onCreate.
		new CallDatabase(context).addIgnoredNumber("5550100");
		SettingActivity settings = openSettings(null);
		tap(settings, R.id.ll_ignore_list);
		Activity ignored = follow(settings);
		// IgnoreCallActivity sets a bare ListView as its content view, so the list is the content
		// frame's first child.
		ListView list = (ListView) ((ViewGroup) ignored.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("5550100", list.getAdapter().getItem(0));
	}

	@Test
	public void rateShareAboutMoreAppsAndHome() {
		SettingActivity settings = openSettings(null);
		tap(settings, R.id.layout_rate_me);
		assertEquals("market://details?id=destiny.autocallrecorder", shadowOf(settings).getNextStartedActivity().getDataString());
		tap(settings, R.id.layout_share);
		// The share row is expected to start a chooser whose wrapped send intent carries the text.
		Intent send = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=destiny.autocallrecorder"));
		tap(settings, R.id.layout_about);
		assertEquals(AppUtils.aboutUrl, shadowOf(settings).getNextStartedActivity().getDataString());
		shadowOf(settings).clickMenuItem(R.id.more_apps);
		assertEquals("https://play.google.com/store/apps", shadowOf(settings).getNextStartedActivity().getDataString());

		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(settings).clickMenuItem(R.id.more_apps);
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
		shadowOf(settings).clickMenuItem(android.R.id.home);
		assertTrue(settings.isFinishing());
	}
}
