/*
 * Hosts the call list and reacts to the adapter through two listener callbacks. Data changes
 * toggle the empty-state text, and selection-mode changes rebuild the options menu so delete and
 * share appear only while selection mode is on. The adapter also serves as the scroll listener
 * that drives the pinned header. Back leaves selection mode before it leaves the screen.
 */
package destiny.autocallrecorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.CallRecordAdapter;

/**
 * The recorded calls, grouped by day under a pinned header.
 */
public class MainActivity extends BaseActivity implements CallRecordAdapter.DataChangeListener,
		CallRecordAdapter.SelectionListener {
	private CallRecordAdapter adapter;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		emptyText = (TextView) findViewById(R.id.tv_empty);
		adapter = new CallRecordAdapter(this, 0);
		adapter.setDataChangeListener(this);
		adapter.setSelectionListener(this);
		adapter.setPinnedHeader((TextView) findViewById(R.id.tv_pinned_header));
		ListView listView = (ListView) findViewById(R.id.list_calls);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		// Called once by hand so the empty text matches the starting count, not only the counts
		// reported by later changes.
		onDataChanged();
	}

	@Override
	public void onDataChanged() {
		emptyText.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onSelectionModeChanged(boolean selectionMode) {
		// Invalidating makes the framework call onPrepareOptionsMenu again, which reads the new
		// mode.
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.action_delete).setVisible(adapter.isSelectionMode());
		menu.findItem(R.id.action_share).setVisible(adapter.isSelectionMode());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			startActivity(new Intent(this, SettingActivity.class));
		} else if (id == R.id.action_delete) {
			adapter.deleteSelected();
		} else if (id == R.id.action_share) {
			adapter.shareSelected();
		}
		// The super call still runs for handled items, and its result is what this method returns.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (adapter.isSelectionMode()) {
			adapter.clearSelection();
		} else {
			super.onBackPressed();
		}
	}
}
