/*
 * Shows a single padded line of text saying that hiding removes the launcher icon; the screen has
 * no controls and changes no setting.
 */
package destiny.autocallrecorder;

import android.os.Bundle;
import android.widget.TextView;

import unnamed.BaseActivity;

public class AppHideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(48, 48, 48, 48);
		text.setText("Hiding the app removes its icon from the launcher.");
		setContentView(text);
	}
}
