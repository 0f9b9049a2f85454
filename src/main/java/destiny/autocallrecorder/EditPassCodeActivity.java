/*
 * Runs a one- or two-step passcode flow on a single screen. For the create action it asks for a
 * new code straight away. For any other action it first checks the entry against the stored code,
 * then either clears the code (destroy action) or sets currentChecked and reuses the same field
 * for the new code. Saving or clearing finishes the activity, while a wrong or empty entry only
 * shows a toast and keeps the current step.
 */
package destiny.autocallrecorder;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.BaseActivity;
import unnamed.SettingsStore;

/**
 * Creates, removes or changes the passcode, as the "action" extra says. Removing and changing
 * ask for the current passcode first.
 */
public class EditPassCodeActivity extends BaseActivity {
	private String action;
	private boolean currentChecked;
	private TextView titleText;
	private EditText passcodeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passcode);
		action = getIntent().getStringExtra("action");
		titleText = (TextView) findViewById(R.id.tv_passcode_title);
		passcodeEdit = (EditText) findViewById(R.id.et_passcode);
		findViewById(R.id.btn_passcode_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPasscodeEntered(passcodeEdit.getText().toString());
			}
		});
		showStep();
	}

	private boolean asksCurrent() {
		// A null or unknown action counts as not creating, so it asks for the current code first.
		return !"passcode_action_create_new".equals(action) && !currentChecked;
	}

	private void showStep() {
		titleText.setText(asksCurrent() ? "Enter the current passcode" : "Enter a new passcode");
		passcodeEdit.setText("");
	}

	private void onPasscodeEntered(String code) {
		if (asksCurrent()) {
			if (!code.equals(SettingsStore.getPasscode(this))) {
				Toast.makeText(this, "Wrong passcode", Toast.LENGTH_SHORT).show();
			} else if ("passcode_action_destroy".equals(action)) {
				SettingsStore.setPasscode(this, "");
				finish();
			} else {
				currentChecked = true;
				showStep();
			}
		} else if (code.isEmpty()) {
			Toast.makeText(this, "Enter a passcode", Toast.LENGTH_SHORT).show();
		} else {
			SettingsStore.setPasscode(this, code);
			finish();
		}
	}
}
