/*
 * Lists the ignored numbers, read once from the database when the screen is created, in a plain
 * one-line list; it neither refreshes nor edits them.
 */
package destiny.autocallrecorder;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import unnamed.BaseActivity;
import unnamed.CallDatabase;

/**
 * The numbers whose calls are not recorded.
 */
public class IgnoreCallActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new CallDatabase(this).getIgnoredNumbers()));
		setContentView(listView);
	}
}
