/*
 * Robolectric tests of the call list on the main screen. setUp seeds three recorded calls, and
 * each test launches the app through the lock screen and drives rows, popup menus, the options
 * menu and the player. The tests then check views, started intents and the database. Asynchronous
 * tasks run inline and the main looper is idled after each action, so results are in place before
 * any assertion. A fake contacts provider answers lookups for one number only, so the rows cover a
 * stored name, a looked-up name and a bare number.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import destiny.autocallrecorder.FilePlayActivity;
import destiny.autocallrecorder.LockActivity;
import destiny.autocallrecorder.MainActivity;
import destiny.autocallrecorder.R;

@RunWith(RobolectricTestRunner.class)
public class CallRecordAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * File paths of the seeded records, with the latest insert first.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private MainActivity main;
    private ListView list;

    /** The phone's contacts, as PhoneLookup answers them: 5550100 is Alice, contact 7. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("5550100".equals(uri.getLastPathSegment())) {
                // Answers with one column: the display name when that is the first projected
                // column, else 7, the contact id that the detail action opens. Any other number
                // gets an empty cursor.
                cursor.addRow(new Object[]{projection[0].equals(android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME) ? "Alice" : 7});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Runs AsyncTasks inline on the calling thread, so loading and contact lookups finish
        // within the idle calls.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Sends queries for the contacts authority to the fake provider above.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new Contacts());
        // Three calls on two days: one with no stored name whose number the provider knows, one
        // with a stored name, and one unknown number.
        addRecord("5550100", "", "2026-12-15 09:30", 0);
        addRecord("5550111", "Bob", "2026-12-16 08:00", 1);
        addRecord("5550122", "", "2026-12-16 10:15", 0);
    }

    /** A record of a recorded call, its file and its media info, as the recorder leaves them. */
    private void addRecord(String number, String name, String time, int callType) throws Exception {
        File file = new File(context.getFilesDir(), number + ".mp3");
        // An empty file is enough here; the delete tests check that it goes away.
        new FileOutputStream(file).close();
        // 65000 ms is shown as 1:05, that is 65 seconds split into 1 minute and 5 seconds.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        // Duration 65000 ms and no preparation delay, so the player can open the file at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        ContentValues values = new ContentValues();
        values.put("phone_number", number);
        values.put("contact_name", name);
        values.put("file_path", file.getPath());
        values.put("created_time", time);
        values.put("call_type", callType);
        values.put("favorite", 0);
        // Writes straight into the records table before any activity runs.
        CallDatabase database = new CallDatabase(context);
        database.getWritableDatabase().insert("records", null, values);
        database.close();
        // Prepended because each seeded call in setUp is later than the one before, so after setUp
        // index i matches list row i.
        paths.add(0, file.getPath());
    }

    /** Launches the app as the launcher does and lands on the main screen. */
    private void launch() {
        Activity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        // The lock screen is expected to start the main screen right away, and its started intent
        // is used to build it.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
        list = (ListView) main.findViewById(R.id.list_calls);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int row, int id) {
        View view = list.getChildAt(row).findViewById(id);
        // Gives null for a hidden view, which is how a row without its day header is recognised.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    private PopupMenu openRowMenu(int row) {
        list.getChildAt(row).findViewById(R.id.ll_item_menu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private void choose(PopupMenu menu, int id) {
        MenuItem item = menu.getMenu().findItem(id);
        // Calls the popup's listener directly with the item, so the same menu object can serve
        // several choices in a row.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void listsRecordsByDayNewestFirstUnderPinnedHeader() throws Exception {
        for (int i = 0; i < 6; i++) {
            // Six older calls on one earlier day, making nine records in all.
            addRecord("555020" + i, "", "2026-12-14 0" + i + ":00", 1);
        }
        launch();
        // Day headers live inside rows, so the count is nine records, not records plus headers.
        assertEquals(9, list.getCount());
        assertEquals("2026-12-16", ((TextView) main.findViewById(R.id.tv_pinned_header)).getText().toString());
        // Only the first row of each day shows its header: rows 0 and 1 share a day, and row 2
        // starts the next.
        assertEquals("2026-12-16", text(0, R.id.header));
        assertEquals(null, text(1, R.id.header));
        assertEquals("2026-12-15", text(2, R.id.header));
        // Row 0's number has neither a contact nor a stored name, so the number itself is shown;
        // row 2's name comes from the provider.
        assertEquals("5550122", text(0, R.id.tv_contact_name));
        assertEquals("Bob", text(1, R.id.tv_contact_name));
        assertEquals("Alice", text(2, R.id.tv_contact_name));
        assertEquals("2026-12-16 08:00", text(1, R.id.tv_create_time));
        assertEquals("1:05", text(1, R.id.tv_call_duration));
        ImageView callType = (ImageView) list.getChildAt(1).findViewById(R.id.image_call_type);
        // call_type 1 is drawn as an outgoing call.
        assertEquals(R.drawable.ic_out_call, shadowOf(callType.getDrawable()).getCreatedFromResId());
        assertFalse(main.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        View row = list.getChildAt(0);
        // Binds row 0's view to position 0 and then reuses it for position 1. After pending work
        // runs, it must still show position 1's name, not a late result for position 0.
        list.getAdapter().getView(0, row, list);
        list.getAdapter().getView(1, row, list);
        idle();
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_contact_name)).getText().toString());

        TextView pinned = (TextView) main.findViewById(R.id.tv_pinned_header);
        // Leaves 5 px of row 0 at the top; row 1 is the same day, so the pinned header stays fully
        // opaque.
        list.setSelectionFromTop(0, 5 - list.getChildAt(0).getHeight());
        idle();
        // >>> 24 takes the alpha byte of the ARGB colour, which is 255 for opaque.
        assertEquals(255, pinned.getCurrentTextColor() >>> 24);
        // Leaves 5 px of row 1, so row 2's new-day header starts 5 px below the top and the pinned
        // header fades: both text and background alpha drop below 255.
        list.setSelectionFromTop(1, 5 - list.getChildAt(1).getHeight());
        idle();
        assertTrue(pinned.getCurrentTextColor() >>> 24 < 255);
        assertTrue(((ColorDrawable) pinned.getBackground()).getColor() >>> 24 < 255);
    }

    @Test
    public void emptyDatabaseShowsTheEmptyTextAndNoPinnedHeader() {
        // Emptied before launch so that the first load finds no records.
        new CallDatabase(context).getWritableDatabase().delete("records", null, null);
        launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_pinned_header).getVisibility());
    }

    @Test
    public void tapPlaysTheRecordAndStepsThroughTheList() {
        launch();
        // Row 1 is the call with a stored name; the tap starts the player, which is built here
        // from that intent.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(FilePlayActivity.class, intent).setup().get();
        assertEquals("Bob", ((TextView) player.findViewById(R.id.tv_play_name)).getText().toString());
        // Playback starts on open, so the button offers Pause; clicking it pauses.
        assertEquals("Pause", ((TextView) player.findViewById(R.id.btn_play)).getText().toString());
        player.findViewById(R.id.btn_play).performClick();
        assertEquals("Play", ((TextView) player.findViewById(R.id.btn_play)).getText().toString());
        // Next from row 1 reaches row 2, the last row. The second click stays there rather than
        // wrapping, so the looked-up name shows.
        player.findViewById(R.id.btn_next).performClick();
        player.findViewById(R.id.btn_next).performClick();
        assertEquals("Alice", ((TextView) player.findViewById(R.id.tv_play_name)).getText().toString());
        assertEquals("2026-12-15 09:30", ((TextView) player.findViewById(R.id.tv_play_time)).getText().toString());
        // Three clicks back from row 2 pass row 1 and stop at row 0, the first.
        for (int i = 0; i < 3; i++) {
            player.findViewById(R.id.btn_prev).performClick();
        }
        assertEquals("5550122", ((TextView) player.findViewById(R.id.tv_play_name)).getText().toString());
        // Moving to another record plays it again, even though playback was paused.
        assertEquals("Pause", ((TextView) player.findViewById(R.id.btn_play)).getText().toString());
    }

    @Test
    public void starIsSaved() {
        launch();
        // The stored flag is read back with getRecords().get(0), which must be this newest record
        // for the check to hold.
        list.getChildAt(0).findViewById(R.id.ll_favorite).performClick();
        idle();
        assertEquals(1, new CallDatabase(context).getRecords().get(0).getFavorite());
        ImageView star = (ImageView) list.getChildAt(0).findViewById(R.id.image_favorite);
        assertEquals(R.drawable.ic_favor_enable, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowMenuIgnoresSharesOpensCallsAndDeletes() {
        launch();
        // Row 2 is the number the provider knows, with contact id 7.
        PopupMenu menu = openRowMenu(2);
        // Item 4 is the exclude toggle, and its title names the opposite of the number's current
        // state.
        assertEquals("Exclude from recording", menu.getMenu().getItem(4).getTitle().toString());
        choose(menu, R.id.menu_ignore);
        assertEquals("[5550100]", new CallDatabase(context).getIgnoredNumbers().toString());
        menu = openRowMenu(2);
        // The reopened menu shows the flipped title, and choosing it again removes the number.
        assertEquals("Include in recording", menu.getMenu().getItem(4).getTitle().toString());
        choose(menu, R.id.menu_ignore);
        assertTrue(new CallDatabase(context).getIgnoredNumbers().isEmpty());

        choose(menu, R.id.menu_share);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file://" + paths.get(2)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        choose(menu, R.id.menu_detail);
        // Contact details open the contact id that the provider returned.
        assertEquals("content://com.android.contacts/contacts/7", shadowOf(main).getNextStartedActivity().getDataString());
        choose(menu, R.id.menu_call);
        assertEquals("tel:5550100", shadowOf(main).getNextStartedActivity().getDataString());

        choose(menu, R.id.menu_del);
        // Delete asks first; after confirming, the row, the record and the file are all gone.
        confirm();
        assertEquals(2, list.getCount());
        assertEquals(2, new CallDatabase(context).getRecords().size());
        assertFalse(new File(paths.get(2)).exists());
    }

    @Test
    public void selectionDeletesAndSharesAndBackLeavesIt() {
        launch();
        // A long click enters selection mode and shows the checkboxes.
        list.getChildAt(0).performLongClick();
        idle();
        CallRecordAdapter adapter = (CallRecordAdapter) list.getAdapter();
        assertTrue(adapter.isSelectionMode());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.checkbox_selected).getVisibility());
        // Tapping the same row again clears its selection, so with nothing selected, share and
        // delete only show a toast.
        list.getChildAt(0).performClick();
        shadowOf(main).clickMenuItem(R.id.action_share);
        assertEquals("Select recordings to share", ShadowToast.getTextOfLatestToast());
        shadowOf(main).clickMenuItem(R.id.action_delete);
        assertEquals("Select recordings to delete", ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).performClick();
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // One selected row gives a multi-send intent with one stream.
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        list.getChildAt(2).performClick();
        // Row 2 is selected too, but its file is removed first. After the delete, row 1's file is
        // gone and only one record leaves the database, three down to two.
        new File(paths.get(2)).delete();
        shadowOf(main).clickMenuItem(R.id.action_delete);
        confirm();
        assertFalse(new File(paths.get(1)).exists());
        assertEquals(2, new CallDatabase(context).getRecords().size());
        // Deleting ends selection mode.
        assertFalse(adapter.isSelectionMode());

        list.getChildAt(0).performLongClick();
        // Back while selecting leaves selection mode and does not finish the activity.
        main.onBackPressed();
        assertFalse(adapter.isSelectionMode() || main.isFinishing());
    }
}
