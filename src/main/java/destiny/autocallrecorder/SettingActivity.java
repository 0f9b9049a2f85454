/*
 * Settings screen for the call recorder: it loads each preference from SettingsStore into toggles
 * and labels, then writes the user's changes back. Each row layout acts as a larger tap target
 * that flips its toggle, and that toggle's checked-change listener is what persists the value. The
 * file type and audio source rows open a dialog whose radio choice is stored and then shown in the
 * row's label. The passcode toggle launches EditPassCodeActivity with a create or destroy action,
 * and onResume resyncs that toggle with its listeners detached. The screen also shows a banner ad
 * when online, enables or disables LockActivity for the hide setting, and offers rate, share,
 * about and more-apps links.
 */
package destiny.autocallrecorder;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.NotificationHelper;
import unnamed.SettingsStore;

public class SettingActivity extends BaseActivity {
	/**
	 * Holds the most recently created instance. It is assigned at the end of onCreate, so it stays
	 * null until the first onCreate completes.
	 */
	public static SettingActivity instance;
	/**
	 * Listener fields are built at construction, but they only run once onCreate or onResume
	 * attaches them to views.
	 */
	View.OnClickListener ignoreListListener = new IgnoreListClickListener();
	CompoundButton.OnCheckedChangeListener recordOutCallListener = new RecordOutCallListener();
	CompoundButton.OnCheckedChangeListener allowRecordListener = new AllowRecordListener();
	private final RecordHideButtonListener recordHideButtonListener = new RecordHideButtonListener();
	CompoundButton.OnCheckedChangeListener recordInCallListener = new RecordInCallListener();
	View.OnClickListener allowRecordClickListener = new AllowRecordClickListener();
	View.OnClickListener recordInCallClickListener = new RecordInCallClickListener();
	View.OnClickListener recordOutCallClickListener = new RecordOutCallClickListener();
	View.OnClickListener audioExtensionClickListener = new FileTypeClickListener();
	CompoundButton.OnCheckedChangeListener showNotificationListener = new ShowNotificationListener();
	/**
	 * Flips the notification toggle, so showNotificationListener does the actual saving and
	 * refresh.
	 */
	View.OnClickListener showNotificationClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showNotificationToggle.setChecked(!showNotificationToggle
					.isChecked());
		}
	};
	/**
	 * Set to this activity in onCreate. The rate, share and notification listeners read it, so
	 * they must not run before onCreate.
	 */
	Context context;
	private TextView audioSourceText;
	private LinearLayout passwordEnableLayout, changePasswordLayout,
			audioSourceLayout, ignoreListLayout, allowRecordLayout,
			recordOutCallLayout, recordInCallLayout, audioExtensionLayout,
			showNotificationLayout, recordHideButtonLayout, rateMeLayout,
			shareLayout, aboutLayout;
	private ToggleButton allowRecordToggle, recordOutCallToggle,
			recordInCallToggle, recordHideButtonToggle;
	private ToggleButton showNotificationToggle, passEnableToggle;
	private TextView audioExtensionText;
	/**
	 * Runs only on a real state change. A new passcode sends "passcode_action_create_new" after
	 * AppUtils.beforeLaunch, and turning it off sends "passcode_action_destroy". onCreate does not
	 * attach this listener; onResume does, after it has synced the toggle.
	 */
	CompoundButton.OnCheckedChangeListener passcodeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				Intent lIntent = new Intent(SettingActivity.this,
						EditPassCodeActivity.class);
				lIntent.putExtra("action", "passcode_action_create_new");
				AppUtils.beforeLaunch(SettingActivity.this);
				startActivity(lIntent);
			} else {
				Intent lIntent = new Intent(SettingActivity.this,
						EditPassCodeActivity.class);
				lIntent.putExtra("action", "passcode_action_destroy");
				startActivity(lIntent);
			}
		}
	};

	View.OnClickListener passEnableClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			// Sets the toggle from the stored flag rather than from the toggle itself. If the
			// passcode is stored as off, this checks the toggle and passcodeListener opens the
			// create screen. The toggle can still show an unsaved state if the editor was left
			// without saving, and the next onResume resyncs it.
			passEnableToggle.setChecked(!SettingsStore.isPasscodeEnabled(SettingActivity.this));
		}
	};

	View.OnClickListener changePasswordClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			// Always opens the editor in change mode. The row is only visible while a passcode is
			// enabled.
			Intent lIntent = new Intent(SettingActivity.this,
					EditPassCodeActivity.class);
			lIntent.putExtra("action", "passcode_action_change");
			AppUtils.beforePasswordChange(SettingActivity.this);
			startActivity(lIntent);
		}
	};

	View.OnClickListener audioSourceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showAudioSourceDialog();
		}
	};

	/**
	 * Maps a stored file type code to its extension text: 1 ".3gpp", 2 ".mpg", 3 ".amr", 4 ".mp3",
	 * 5 ".ogg". Any other code, for example 0 or 7, also shows ".mp3", the same as code 4.
	 */
	private void updateExtensionLabel(int fileType) {
		if (fileType == 1) {
			audioExtensionText.setText(".3gpp");
		} else if (fileType == 2) {
			audioExtensionText.setText(".mpg");
		} else if (fileType == 3) {
			audioExtensionText.setText(".amr");
		} else if (fileType == 4) {
			audioExtensionText.setText(".mp3");
		} else if (fileType == 5) {
			audioExtensionText.setText(".ogg");
		} else {
			audioExtensionText.setText(".mp3");
		}
	}

	/**
	 * 0 shows "MIC". Every other value shows "VOICE CALL", so a code of 1 and an unknown code such
	 * as 5 look the same.
	 */
	private void updateAudioSourceLabel(int audioSource) {
		if (audioSource == 0) {
			audioSourceText.setText("MIC");
		} else if (audioSource == 1) {
			audioSourceText.setText("VOICE CALL");
		} else {
			audioSourceText.setText("VOICE CALL");
		}
	}

	/**
	 * Returns null if no SettingActivity has finished onCreate yet.
	 */
	public static SettingActivity getInstance() {
		return instance;
	}

	private void showFileTypeDialog() {
		final Dialog lDialog = new Dialog(this);
		// Don't show title
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the dialog layout's own drawing visible.
		Window window = lDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		lDialog.setContentView(R.layout.dialog_choose_file_type);
		int fileType = SettingsStore.getFileType(this);

		// Set fileType Rad Group
		RadioGroup fileTypeRadGroup = (RadioGroup) lDialog
				.findViewById(R.id.rad_group_file_type);
		// Preselects the radio button that matches the stored code, using the same fallback to mp3
		// as updateExtensionLabel.
		if (fileType == 1) {
			fileTypeRadGroup.check(R.id.rad_3gp);
		} else if (fileType == 2) {
			fileTypeRadGroup.check(R.id.rad_mpg);
		} else if (fileType == 3) {
			fileTypeRadGroup.check(R.id.rad_amr);
		} else if (fileType == 4) {
			fileTypeRadGroup.check(R.id.rad_mp3);
		} else if (fileType == 5) {
			fileTypeRadGroup.check(R.id.rad_ogg);
		} else
			fileTypeRadGroup.check(R.id.rad_mp3);
		// The listener is attached after check(). Attaching it first would make the preselection
		// count as a choice, which would save it and dismiss the dialog at once.
		fileTypeRadGroup.setOnCheckedChangeListener(new FileTypeRadioListener(
				lDialog));
		lDialog.show();
	}

	private void showAudioSourceDialog() {
		final Dialog lDialog = new Dialog(this);
		// Don't show title
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = lDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		lDialog.setContentView(R.layout.dialog_choose_audio_source);
		// Same pattern as showFileTypeDialog: read the stored value, preselect, and only then
		// attach the listener.
		int audioSource = SettingsStore.getAudioSource(this);

		// Set audio source Rad Group
		RadioGroup audioSourceRadGroup = (RadioGroup) lDialog
				.findViewById(R.id.rad_group_audio_source);
		if (audioSource == 0) {
			audioSourceRadGroup.check(R.id.rad_mic);
		} else if (audioSource == 1) {
			audioSourceRadGroup.check(R.id.rad_voice_call);
		} else
			audioSourceRadGroup.check(R.id.rad_voice_call);
		audioSourceRadGroup
				.setOnCheckedChangeListener(new AudioSourceRadioListener(
						lDialog));
		lDialog.show();
	}

	void disableLockActivity() {
		// DONT_KILL_APP keeps the app process running while the component state changes.
		getPackageManager().setComponentEnabledSetting(
				new ComponentName(this, LockActivity.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	void enableLockActivity() {
		getPackageManager().setComponentEnabledSetting(
				new ComponentName(this, LockActivity.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting);
		
		// The banner container only becomes visible and gets an ad view when AppUtils.isOnline
		// reports a connection; otherwise it is collapsed with GONE.
		RelativeLayout adViewContainerBanner = (RelativeLayout) findViewById(R.id.adViewContainer_Banner);
		if (AppUtils.isOnline(this)) {
			adViewContainerBanner.setVisibility(View.VISIBLE);
			
			AdView adView = new AdView(this, AppUtils.bannerPlacementId,
					AdSize.BANNER_320_50);
			adViewContainerBanner.addView(adView);
			adView.loadAd();
		}
		else
		{
			adViewContainerBanner.setVisibility(View.GONE);
		}

		getTopBar().setBackground(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		getTopBar().setHomeButtonShown(true);
		getTopBar().setHomeAsUpShown(true);
		context = this;

		ignoreListLayout = (LinearLayout) findViewById(R.id.ll_ignore_list);
		ignoreListLayout.setOnClickListener(ignoreListListener);

		allowRecordLayout = (LinearLayout) findViewById(R.id.layout_allow_record);
		recordHideButtonLayout = (LinearLayout) findViewById(R.id.layout_record_hide_button);
		recordOutCallLayout = (LinearLayout) findViewById(R.id.layout_record_out_call);
		recordInCallLayout = (LinearLayout) findViewById(R.id.layout_record_in_call);

		allowRecordToggle = (ToggleButton) findViewById(R.id.toggle_allow_record);
		recordHideButtonToggle = (ToggleButton) findViewById(R.id.toggle_record_hide_button);
		recordOutCallToggle = (ToggleButton) findViewById(R.id.toggle_record_out_call);
		recordInCallToggle = (ToggleButton) findViewById(R.id.toggle_record_in_call);

		audioExtensionLayout = (LinearLayout) findViewById(R.id.layout_audio_extension);
		audioExtensionText = (TextView) findViewById(R.id.tv_current_audio_extension);
		showNotificationLayout = (LinearLayout) findViewById(R.id.layout_show_notification);

		showNotificationToggle = (ToggleButton) findViewById(R.id.toggle_show_notification);
		
		audioSourceLayout = (LinearLayout) findViewById(R.id.layout_audio_source);
		audioSourceText = (TextView) findViewById(R.id.tv_current_audio_source);
		
		passwordEnableLayout = (LinearLayout) findViewById(R.id.ll_password_enable);
		passEnableToggle = (ToggleButton) findViewById(R.id.toggle_pass_enable);
		changePasswordLayout = (LinearLayout) findViewById(R.id.layout_change_password);
		
		rateMeLayout = (LinearLayout) findViewById(R.id.layout_rate_me);
		shareLayout = (LinearLayout) findViewById(R.id.layout_share);
		aboutLayout = (LinearLayout) findViewById(R.id.layout_about);

		// Label text set here is replaced in onResume, which always follows onCreate, by
		// updateExtensionLabel.
		audioExtensionText.setText("dsadsa");
		// Toggles take their stored state before any listener is attached, so these setChecked
		// calls write nothing back to SettingsStore.
		allowRecordToggle.setChecked(SettingsStore.isRecordingAllowed(this));
		recordHideButtonToggle.setChecked(SettingsStore.isAppHidden(this));
		recordOutCallToggle.setChecked(SettingsStore.isOutCallRecorded(this));
		recordInCallToggle.setChecked(SettingsStore.isInCallRecorded(this));

		showNotificationToggle.setChecked(SettingsStore.isNotificationShown(this));
		// The change-password row is only reachable while a passcode exists. onResume applies the
		// same rule again after returning from the editor.
		if(SettingsStore.isPasscodeEnabled(this))
			changePasswordLayout.setVisibility(View.VISIBLE);
		else
			changePasswordLayout.setVisibility(View.GONE);
		

		// The incoming and outgoing rows are shown only while recording is allowed.
		// AllowRecordListener keeps this rule when the master toggle changes.
		if (SettingsStore.isRecordingAllowed(this)) {
			recordInCallLayout.setVisibility(View.VISIBLE);
			recordOutCallLayout.setVisibility(View.VISIBLE);
		} else {
			recordInCallLayout.setVisibility(View.GONE);
			recordOutCallLayout.setVisibility(View.GONE);
		}

		allowRecordToggle.setOnCheckedChangeListener(allowRecordListener);
		recordHideButtonToggle.setOnCheckedChangeListener(recordHideButtonListener);
		recordOutCallToggle.setOnCheckedChangeListener(recordOutCallListener);
		recordInCallToggle.setOnCheckedChangeListener(recordInCallListener);
		showNotificationToggle.setOnCheckedChangeListener(showNotificationListener);
		allowRecordLayout.setOnClickListener(allowRecordClickListener);
		recordInCallLayout.setOnClickListener(recordInCallClickListener);
		recordOutCallLayout.setOnClickListener(recordOutCallClickListener);
		showNotificationLayout.setOnClickListener(showNotificationClickListener);
		passwordEnableLayout.setOnClickListener(passEnableClickListener);
		changePasswordLayout.setOnClickListener(changePasswordClickListener);
		audioExtensionLayout.setOnClickListener(audioExtensionClickListener);
		audioSourceLayout.setOnClickListener(audioSourceClickListener);
		
		// Unlike the other rows, tapping the hide row does not flip its toggle. It opens
		// AppHideActivity instead, and the toggle changes only when the toggle itself is touched.
		recordHideButtonLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent lIntent = new Intent(SettingActivity.this, AppHideActivity.class);
				startActivity(lIntent);
			}
		});
		
		rateMeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A market: URI can fail with ActivityNotFoundException when no app handles it,
				// and that case is caught and printed instead of crashing.
				try {
		            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName())));
		        } catch (Exception ex) {
		            ex.printStackTrace();
		        }
			}
		});
		
		shareLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String text = "The best app for call recorder https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName();
	            // Plain-text share with the app name as subject. A chooser is always shown, even
	            // if a default handler exists.
	            Intent sendIntent = new Intent(Intent.ACTION_SEND);
	            sendIntent.setType("text/plain");
	            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
	            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
	            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)));
			}
		});
		
		aboutLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(AppUtils.aboutUrl);
				Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(webIntent);
			}
		});
		
		// Set last, so getInstance never returns an instance whose views are still unassigned.
		SettingActivity.instance = this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_settings, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		// The home/up button behaves the same as the system back button.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		
		else if(id == R.id.more_apps)
		{
			// The more-apps item opens the first link from Exit_Ad.moreApps in a browser. Any
			// exception, such as when there is no first entry, is swallowed silently.
			if(AppUtils.isOnline(this))
			{
				try {
					Uri uri = Uri.parse(Exit_Ad.moreApps.get(0).getLink().toString());
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(launchBrowser);
				} catch (Exception e) {
				}
			}
			else 
			{
				Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
			}
		}

		// Always delegates afterwards, so the base class still sees every item, including ones
		// handled here.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Flips the master toggle, which makes AllowRecordListener save the flag and update row
	 * visibility, and then calls AppUtils.beforeLaunch.
	 */
	class AllowRecordClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			allowRecordToggle.setChecked(!allowRecordToggle.isChecked());
			AppUtils.beforeLaunch(SettingActivity.this);
		}
	}

	class IgnoreListClickListener implements View.OnClickListener {

		@Override
		public void onClick(View paramView) {
			startActivity(new Intent(SettingActivity.this,
					IgnoreCallActivity.class));
		}
	}

	class FileTypeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showFileTypeDialog();
		}
	}

	class RecordInCallClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			recordInCallToggle.setChecked(!recordInCallToggle.isChecked());
		}
	}

	/**
	 * Saves the flag first, then asks NotificationHelper to refresh. Any exception from the
	 * refresh is ignored, so the saved setting stands even if the notification does not update.
	 */
	class ShowNotificationListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SettingsStore.setNotificationShown(SettingActivity.this, isChecked);
			try {
				NotificationHelper.refresh(SettingActivity.this.context, true);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Each instance is tied to the one dialog it dismisses. A new one is built every time
	 * showFileTypeDialog runs.
	 */
	class FileTypeRadioListener implements
			RadioGroup.OnCheckedChangeListener {
		private final Dialog dialog;

		FileTypeRadioListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps the radio id to a code: 3gp 1, mpg 2, amr 3, mp3 4, ogg 5. An unknown id stores
			// 4.
			if (checkedId == R.id.rad_3gp) {
				SettingsStore.setFileType(SettingActivity.this, 1);
			} else if (checkedId == R.id.rad_mpg) {
				SettingsStore.setFileType(SettingActivity.this, 2);
			} else if (checkedId == R.id.rad_amr) {
				SettingsStore.setFileType(SettingActivity.this, 3);
			} else if (checkedId == R.id.rad_mp3) {
				SettingsStore.setFileType(SettingActivity.this, 4);
			} else if (checkedId == R.id.rad_ogg) {
				SettingsStore.setFileType(SettingActivity.this, 5);
			} else
				SettingsStore.setFileType(SettingActivity.this, 4);

			// The label is refreshed from the value read back from the store, not from checkedId,
			// so the label matches what was saved.
			updateExtensionLabel(SettingsStore.getFileType(SettingActivity.this));
			dialog.dismiss();
		}
	}

	class AudioSourceRadioListener implements
			RadioGroup.OnCheckedChangeListener {
		private final Dialog dialog;

		AudioSourceRadioListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// mic stores 0, and both voice call and any unknown id store 1.
			if (checkedId == R.id.rad_mic) {
				SettingsStore.setAudioSource(SettingActivity.this, 0);
			} else if (checkedId == R.id.rad_voice_call) {
				SettingsStore.setAudioSource(SettingActivity.this, 1);
			} else
				SettingsStore.setAudioSource(SettingActivity.this, 1);

			updateAudioSourceLabel(SettingsStore.getAudioSource(SettingActivity.this));
			dialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Labels are refreshed on every resume, so values changed elsewhere show up when the
		// screen returns.
		updateExtensionLabel(SettingsStore.getFileType(this));
		updateAudioSourceLabel(SettingsStore.getAudioSource(this));

		// Detach listeners so restoring the saved state does not trigger them
		this.passEnableToggle
				.setOnCheckedChangeListener(null);
		this.passwordEnableLayout.setOnClickListener(null);
		
		this.passEnableToggle.setChecked(
				SettingsStore.isPasscodeEnabled(this));
		// Listeners are reattached only after the toggle matches the stored flag.
		this.passEnableToggle
				.setOnCheckedChangeListener(passcodeListener);
		this.passwordEnableLayout.setOnClickListener(passEnableClickListener);
		
		if(SettingsStore.isPasscodeEnabled(this))
			changePasswordLayout.setVisibility(View.VISIBLE);
		else
			changePasswordLayout.setVisibility(View.GONE);
	}

	class RecordOutCallClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			recordOutCallToggle.setChecked(!recordOutCallToggle.isChecked());
		}
	}

	class RecordInCallListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SettingsStore.setInCallRecorded(SettingActivity.this, isChecked);
		}

	}

	class RecordOutCallListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SettingsStore.setOutCallRecorded(SettingActivity.this, isChecked);
			Log.d("Check", SettingsStore.isOutCallRecorded(SettingActivity.this) + "");
		}

	}
	
	/**
	 * Stores the flag, then reads it back. A hidden app disables LockActivity, and an unhidden one
	 * enables it again.
	 */
	class RecordHideButtonListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SettingsStore.setAppHidden(SettingActivity.this, isChecked);
			if(SettingsStore.isAppHidden(SettingActivity.this))
			{
				disableLockActivity();
			}
			else
			{
				enableLockActivity();
			}
		}

	}

	/**
	 * Visibility follows the stored value read back after the write. With recording off, both the
	 * incoming and outgoing rows are collapsed with GONE, and their own stored flags are left
	 * unchanged.
	 */
	class AllowRecordListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SettingsStore.setRecordingAllowed(SettingActivity.this, isChecked);
			if (SettingsStore.isRecordingAllowed(SettingActivity.this)) {
				recordInCallLayout.setVisibility(View.VISIBLE);
				recordOutCallLayout.setVisibility(View.VISIBLE);
			} else {
				recordInCallLayout.setVisibility(View.GONE);
				recordOutCallLayout.setVisibility(View.GONE);
			}
		}

	}
}
