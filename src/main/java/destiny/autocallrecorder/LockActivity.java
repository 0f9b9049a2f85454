/*
 * Goes straight to the main screen when no passcode is stored; otherwise shows the passcode layout
 * and opens the main screen only when the entry matches the stored code.
 */
package destiny.autocallrecorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.BaseActivity;
import unnamed.SettingsStore;

/**
 * The launcher entry: opens the main screen, after asking for the passcode once one is set.
 */
public class LockActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SettingsStore.isPasscodeEnabled(this)) {
			openMain();
			return;
		}
		setContentView(R.layout.activity_passcode);
		((TextView) findViewById(R.id.tv_passcode_title)).setText("Enter passcode");
		final EditText passcodeEdit = (EditText) findViewById(R.id.et_passcode);
		findViewById(R.id.btn_passcode_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is compared by exact string equality, with no trimming.
				if (passcodeEdit.getText().toString().equals(SettingsStore.getPasscode(LockActivity.this))) {
					openMain();
				} else {
					Toast.makeText(LockActivity.this, "Wrong passcode", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void openMain() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing here takes the lock screen out of the back stack, so pressing back on the main
		// screen does not return to it.
		finish();
	}
}
