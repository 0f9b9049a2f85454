/*
 * Reads the list and start index from the holder extra, plays the record from the separate record
 * extra, and lets the previous and next buttons walk the list. Every play call releases the old
 * MediaPlayer before building a new one, so only one player exists at a time, and onDestroy
 * releases the last one.
 */
package destiny.autocallrecorder;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.CallRecord;
import unnamed.CallRecordAdapter;
import unnamed.CallRecordListHolder;
import unnamed.CallUtils;

/**
 * Plays a recording, and steps to the previous or next one of the list it was opened from.
 */
public class FilePlayActivity extends BaseActivity {
	public static final String EXTRA_RECORD = "EXTRA_RECORD";
	private ArrayList<CallRecord> records;
	private int position;
	private MediaPlayer player;
	private Button playButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_play);
		CallRecordListHolder holder = (CallRecordListHolder) getIntent().getSerializableExtra(CallRecordAdapter.groupExtraKey);
		records = holder.getRecords();
		position = holder.getPosition();
		playButton = (Button) findViewById(R.id.btn_play);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player.isPlaying()) {
					player.pause();
					playButton.setText("Play");
				} else {
					player.start();
					playButton.setText("Pause");
				}
			}
		});
		findViewById(R.id.btn_prev).setOnClickListener(new StepClickListener(-1));
		findViewById(R.id.btn_next).setOnClickListener(new StepClickListener(1));
		// The first record played comes from its own extra, not from records.get(position);
		// position only sets where stepping starts.
		play((CallRecord) getIntent().getSerializableExtra(EXTRA_RECORD));
	}

	private void play(CallRecord record) {
		release();
		// An empty stored name falls back to a contact lookup, which gives back the number itself
		// when no contact matches.
		String name = record.getContactName();
		((TextView) findViewById(R.id.tv_play_name)).setText(name.equals("") ? CallUtils.getContactName(this, record.getPhoneNumber()) : name);
		((TextView) findViewById(R.id.tv_play_time)).setText(record.getCreatedTime());
		player = new MediaPlayer();
		// If the file can't be set or prepared, only a toast is shown; the new player is left
		// unstarted and the button text is not changed here.
		try {
			player.setDataSource(record.getFilePath());
			player.prepare();
			player.start();
			playButton.setText("Pause");
		} catch (Exception e) {
			Toast.makeText(this, "Can't play this recording", Toast.LENGTH_SHORT).show();
		}
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}

	class StepClickListener implements View.OnClickListener {
		private final int step;

		StepClickListener(int step) {
			this.step = step;
		}

		@Override
		public void onClick(View v) {
			// Stepping stops at both ends: from position 0 the -1 button gives -1 and does
			// nothing, and from the last index +1 gives size and does nothing.
			int next = position + step;
			if (next >= 0 && next < records.size()) {
				position = next;
				play(records.get(position));
			}
		}
	}
}
