/*
 * Presents call recordings as a sectioned list, where each section is a titled group of records
 * and list positions run through the groups in order, so every position lookup walks the group
 * sizes. Row binding shows each record's contact, time, call type, favourite state and duration,
 * and wires taps to playback, favouriting, a per-row popup menu and a multi-select mode entered by
 * long press. Deleting, favouriting or toggling the ignore list writes through CallDatabase and
 * then calls reloadGroups, which refreshes the groups from CallGroupLoader and notifies the list.
 * Both listener interfaces are called without null checks, so the hosting screen must set them
 * before data changes or selection starts.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import destiny.autocallrecorder.FilePlayActivity;
import destiny.autocallrecorder.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CallRecordAdapter extends SectionedBaseAdapter {

    private Activity activity;
    /**
     * Each pair holds a section title in first and that section's records in second. A record's
     * flat list position is the sum of the earlier sections' sizes plus its index in its own
     * section. The whole list is replaced on reload.
     */
    private ArrayList<Pair<String, List<CallRecord>>> groups;
    private CallGroupLoader groupLoader;
    private CallDatabase database;
    /**
     * True while multi-select is active; it switches the row layout in getItemView and the meaning
     * of a row tap in ItemClickListener.
     */
    private boolean selectionMode;
    /**
     * Membership is tested with List.contains and List.remove, so matching follows
     * CallRecord.equals.
     */
    private ArrayList<CallRecord> selectedRecords = new ArrayList<>();
    /**
     * Snapshot of all records in display order, refilled before the player opens and handed to it
     * together with the tapped position.
     */
    ArrayList<CallRecord> visibleRecords = new ArrayList<>();


    DataChangeListener dataChangeListener;
    SelectionListener selectionListener;
    /**
     * Passed to the loader at construction and again on each reload.
     */
    int groupId;
    /**
     * Bundle key under which the record list for FilePlayActivity is stored.
     */
    public static String groupExtraKey = "PUT_EXTRACT_GROUP_CONTACT_OBJECTS";

    public interface SelectionListener {
        public void onSelectionModeChanged(boolean selectionMode);
    }

    public interface DataChangeListener {
        public void onDataChanged();
    }

    /**
     * The loader is built and the first grouping is read synchronously here, so the adapter has
     * data before any reload runs.
     */
    public CallRecordAdapter(Activity activity, int groupId) {
        this.activity = activity;
        groupLoader = new CallGroupLoader(this.activity, groupId);
        groups = groupLoader.getGroups();
        database = new CallDatabase(this.activity);
        this.groupId = groupId;
    }

    /**
     * Menu item index 4 is the ignore-list toggle, and its title shows the number's current state.
     * The existed flag is captured here and passed on, so the click handler knows whether to add
     * or remove the number.
     */
    private void showPopupMenu(View v, CallRecord record) {
        PopupMenu popup = new PopupMenu(this.activity, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_list_item, popup.getMenu());
        boolean existed = CallUtils.isNumberInList(record.getPhoneNumber(), database.getIgnoredNumbers());
        if (existed) {
            popup.getMenu().getItem(4).setTitle(activity.getString(R.string.included_list));
        } else {
            popup.getMenu().getItem(4).setTitle(activity.getString(R.string.options_exclude));
        }

        popup.setOnMenuItemClickListener(new MenuItemClickListener(record, existed));
        forceShowMenuIcons(popup);
        popup.show();
    }

    /**
     * Reflection reaches PopupMenu's private mPopup helper and calls setForceShowIcon(true) so
     * that menu icons are drawn. If the field or method is missing, any throwable is printed and
     * the popup shows without icons.
     */
    public static void forceShowMenuIcons(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * When existed is true the number is removed from the ignored list, otherwise it is added. The
     * reload then redraws rows with the new state.
     */
    private void updateIgnored(CallRecord record, boolean existed) {
        if (existed) {
            database.removeIgnoredNumber(record.getPhoneNumber());
        } else {
            database.addIgnoredNumber(record.getPhoneNumber());
        }
        reloadGroups();
    }

    private void shareFile(String url) {
        try {
            if (url != null && new File(url) != null) {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + url));
                    share.setType("audio/mpeg");
                    activity.startActivity(Intent.createChooser(share, "Share file "));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is deleted until OK is pressed, which runs ConfirmDeleteListener.
     */
    private void confirmDelete(CallRecord record) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.KDialogLight));
        dialog.setTitle(activity.getString(R.string.delete_record_title));
        dialog.setMessage(activity.getString(R.string.delete_record_content));
        dialog.setPositiveButton(activity.getString(android.R.string.ok), new ConfirmDeleteListener(record));
        dialog.setNegativeButton(activity.getString(android.R.string.cancel), new CancelClickListener());
        dialog.create().show();
    }

    private void shareRecord(CallRecord record) {
        shareFile(record.getFilePath());
    }

    private void openContactDetail(CallRecord record) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The contact id is looked up from the phone number. Any exception from the look-up or
            // from starting the activity is swallowed, so nothing is shown. Request code 105
            // identifies the result in the activity's onActivityResult.
            Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(CallUtils.getContactId(activity, record.getPhoneNumber())));
            intent.setData(contactUri);
            activity.startActivityForResult(intent, 105);
        } catch (Exception e) {
        }

    }

    private void dialContact(CallRecord record) {
        // ACTION_CALL places the call directly instead of opening the dialer, and Android requires
        // the CALL_PHONE permission for it.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + record.getPhoneNumber()));
        activity.startActivity(callIntent);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        // Views are recycled, so every lookup, visibility, colour and listener below is set again
        // on each bind to overwrite the previous record's state.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.list_call_item, null);
        }

        TextView tvName = (TextView) view.findViewById(R.id.tv_contact_name);
        TextView tvCreateTime = (TextView) view.findViewById(R.id.tv_create_time);
        ImageView ivAvatar = (ImageView) view.findViewById(R.id.image_avatar);
        ImageView ivCallType = (ImageView) view.findViewById(R.id.image_call_type);
        TextView tvCallDuration = (TextView) view.findViewById(R.id.tv_call_duration);
        ImageView ivFavorite = (ImageView) view.findViewById(R.id.image_favorite);
        LinearLayout llFavorite = (LinearLayout) view.findViewById(R.id.ll_favorite);
        LinearLayout llMenu = (LinearLayout) view.findViewById(R.id.ll_item_menu);
        LinearLayout llItem = (LinearLayout) view.findViewById(R.id.item_layout);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_selected);

        // The checkbox only displays state. Taps reach the row's ItemClickListener, which toggles
        // the selection.
        checkBox.setClickable(false);
        checkBox.setEnabled(false);

        final CallRecord record = getRecordAt(position);

        // In selection mode the favourite and menu controls are INVISIBLE, so they keep their
        // space and the row does not reflow. Outside it, the checkbox is GONE.
        if (selectionMode) {
            llFavorite.setVisibility(View.INVISIBLE);
            llMenu.setVisibility(View.INVISIBLE);
            checkBox.setVisibility(View.VISIBLE);
        } else {
            llFavorite.setVisibility(View.VISIBLE);
            llMenu.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        }

        // ItemClickListener sets the same two colours, so change both places together.
        if (isSelected(record)) {

            llItem.setBackgroundColor(Color.parseColor("#40fe5722"));
            checkBox.setChecked(true);
        } else {
            llItem.setBackgroundColor(Color.parseColor("#f0f0f0"));
            checkBox.setChecked(false);
        }

        // Records with an empty contact name look up the name after the current pass instead of
        // inside getView. The tag lets a look-up posted for a recycled row's earlier record skip it.
        tvName.setTag(record);
        if (record.getContactName().equals("")) {
            tvName.post(new ContactNameUpdater(tvName, record));
        } else {
            tvName.setText(record.getContactName());
        }

        tvCreateTime.setText(record.getCreatedTime());

        // A new AvatarLoader task is started on every bind.
        new AvatarLoader(activity, ivAvatar, record.getPhoneNumber()).execute();
        // Call type 0 selects the incoming icon and any other value the outgoing one. Favourite 0
        // shows the disabled star and any other value the enabled one.
        ivCallType.setImageResource(record.getCallType() == 0 ? R.drawable.ic_in_call : R.drawable.ic_out_call);
        ivFavorite.setImageResource(record.getFavorite() == 0 ? R.drawable.ic_favor_disable : R.drawable.ic_favor_enable);

        // The duration is read from the file after the current pass. If that fails, the text is
        // left as it was.
        tvCallDuration.post(new DurationUpdater(tvCallDuration, record));

        // The position captured here is the flat list position, which ItemClickListener uses as
        // the index into visibleRecords.
        view.setOnClickListener(new ItemClickListener(record, llItem, checkBox, position));
        llFavorite.setOnClickListener(new FavoriteClickListener(record, ivFavorite));

        llMenu.setOnClickListener(new MenuButtonClickListener(llMenu, record));

        view.setOnLongClickListener(new ItemLongClickListener(record));
        return view;
    }

    private boolean isSelected(CallRecord record) {
        return selectedRecords.contains(record);
    }

    @Override
    protected void onSectionChanged(int section) {

    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Removes the database row, starts an asynchronous reload, then deletes the recording file.
     */
    public void deleteRecord(CallRecord record) {
        database.deleteRecord(record);
        reloadGroups();
        CallUtils.deleteFile(record.getFilePath());
    }

    @Override
    public void setHeaderAlpha(View view, int section, int alpha) {
        TextView textView = (TextView) view;
        // The top byte gets alpha and the low three bytes the #e5e5e5 colour. For example, alpha
        // 128 gives background 0x80E5E5E5 and text colour 0x80000000, which is black at half
        // opacity.
        textView.setBackgroundColor(alpha << 24 | (Color.parseColor("#e5e5e5") & 0xffffff));
        textView.setTextColor(alpha << 24);
    }

    @Override
    protected void bindSectionHeader(View header, int position, boolean displaySectionHeader) {
        // Hidden when the base adapter passes false. Otherwise the header shows the title of the
        // section containing position.
        if (displaySectionHeader) {
            header.findViewById(R.id.header).setVisibility(View.VISIBLE);
            final int sectionidx = getSectionForPosition(position);
            ((TextView) header.findViewById(R.id.header)).setText(getGroupTitles()[sectionidx]);
        } else {
            header.findViewById(R.id.header).setVisibility(View.GONE);
        }
    }

    /**
     * Titles are listed in group order, so array index i equals section number i.
     */
    public String[] getGroupTitles() {
        String[] array = new String[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            array[i] = groups.get(i).first;
        }
        return array;
    }

    /**
     * Each call starts its own LoadDataTask, so several calls in a row each reload and notify.
     */
    public void reloadGroups() {
        new LoadDataTask(groupId).execute();
    }

    /**
     * Walks the groups, summing their sizes. With sizes 3 and 2, position 4 is outside group 0
     * (0–2), count becomes 3, group 1 covers 3–4, and its element 4−3=1 is returned. Position 5 or
     * a negative position returns null.
     */
    public CallRecord getRecordAt(int position) {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (position >= count && position < count + groups.get(i).second.size()) {
                return groups.get(i).second.get(position - count);
            }
            count += groups.get(i).second.size();
        }
        return null;
    }

    /**
     * Leaves selection mode, empties the selection, tells selectionListener, and redraws rows so
     * the checkboxes hide.
     */
    public void clearSelection() {
        selectionMode = false;
        selectedRecords.clear();
        selectionListener.onSelectionModeChanged(false);
        this.notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Shows a toast instead of a dialog when nothing is selected.
     */
    public void deleteSelected() {
        if (selectedRecords.size() > 0) {
            confirmDeleteSelected();
        } else {
            Toast.makeText(activity, activity.getString(R.string.emty_to_delete), Toast.LENGTH_SHORT).show();
        }
    }

    public void confirmDeleteSelected() {
        // Selected records whose file no longer exists are dropped from the selection before
        // asking. Their database rows stay untouched.
        removeMissingRecords();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.KDialogLight));
        alertDialogBuilder.setTitle(activity.getString(R.string.delete_record_title));
        alertDialogBuilder.setMessage(activity.getString(R.string.delete_mutile_files_ask));
        alertDialogBuilder.setPositiveButton(activity.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Delete files
                        for (int i = 0; i < selectedRecords.size(); i++) {
                            deleteRecord(selectedRecords.get(i));
                        }
                        clearSelection();
                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton(activity.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds a new list of records whose file exists and swaps the field, rather than removing
     * items while iterating.
     */
    private void removeMissingRecords() {
        ArrayList<CallRecord> existingRecords = new ArrayList<CallRecord>();
        for (CallRecord record : selectedRecords) {
            if (new File(record.getFilePath()).exists()) {
                existingRecords.add(record);
            }
        }
        this.selectedRecords = existingRecords;
    }

    public void shareSelected() {
        if (selectedRecords.size() > 0) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            // The subject text comes from a string resource of the ads library.
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(com.facebook.ads.R.string.abc_shareactionprovider_share_with));
            sharingIntent.setType("*/*");
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (CallRecord callRecord : selectedRecords) {
                uris.add(Uri.fromFile(new File(callRecord.getFilePath())));
            }
            sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            activity.startActivity(sharingIntent);
        } else {
            Toast.makeText(activity, activity.getString(R.string.emty_to_share), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Sums all group sizes. This is the exclusive upper bound of the positions getRecordAt
     * resolves.
     */
    @Override
    public int getCount() {
        int total = 0;
        for (int i = 0; i < groups.size(); i++) {
            total += groups.get(i).second.size();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        return getRecordAt(position);
    }

    /**
     * The position doubles as the id, so ids shift when records above a row are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The section is clamped into range first. With sizes 3, 2 and 4, section 2 returns 3+2=5,
     * section 7 clamps to 2 and returns 5, and section −1 clamps to 0 and returns 0. With no
     * groups the section becomes −1, the loop does not run, and 0 is returned.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0) section = 0;
        if (section >= groups.size()) section = groups.size() - 1;
        int c = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (section == i) {
                return c;
            }
            c += groups.get(i).second.size();
        }
        return 0;
    }

    /**
     * Uses the same walk as getRecordAt but returns the group index. With sizes 3 and 2, position
     * 3 gives 1, and position 5 gives −1.
     */
    @Override
    public int getSectionForPosition(int position) {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (position >= count && position < count + groups.get(i).second.size()) {
                return i;
            }
            count += groups.get(i).second.size();
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return getGroupTitles();
    }

    /**
     * Every refresh also notifies dataChangeListener, which must be set before the first refresh.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        dataChangeListener.onDataChanged();
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Performs the same steps as deleteRecord, then closes the dialog.
     */
    class ConfirmDeleteListener implements DialogInterface.OnClickListener {
        private final CallRecord record;

        ConfirmDeleteListener(CallRecord record) {
            this.record = record;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            database.deleteRecord(record);
            reloadGroups();
            CallUtils.deleteFile(record.getFilePath());
            dialog.dismiss();
        }
    }

    class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private final CallRecord record;
        private final boolean existed;

        MenuItemClickListener(CallRecord record, boolean existed) {
            this.record = record;
            this.existed = existed;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Unknown ids fall through, and true is returned in every case, so the click counts as
            // handled.
            switch (item.getItemId()) {
                case R.id.menu_del:
                    confirmDelete(record);
                    break;
                case R.id.menu_share:
                    shareRecord(record);
                    break;
                case R.id.menu_detail:
                    openContactDetail(record);
                    break;
                case R.id.menu_call:
                    dialContact(record);
                    break;

                case R.id.menu_ignore:
                    updateIgnored(record, existed);
                    break;
            }
            return true;
        }
    }


    /**
     * This groupId is its own copy; reloadGroups passes the adapter's value.
     */
    class LoadDataTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        int groupId;

        LoadDataTask(int groupId) {
            this.groupId = groupId;
        }

        @Override
        protected void onPreExecute() {
            // Created here and dismissed in onPostExecute.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.loading));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The reload is posted to the UI thread instead of running here, so groups and
            // database are swapped on the thread where the list reads them. It is queued before
            // doInBackground returns, and so ahead of onPostExecute's notifyDataSetChanged.
            activity.runOnUiThread(new ReloadRunnable());
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(Void values) {
            progressDialog.dismiss();
            notifyDataSetChanged();
        }

        class ReloadRunnable implements Runnable {
            @Override
            public void run() {
                // The loader reloads first and the fresh groups are read from it afterward. The
                // database handle is replaced with a new CallDatabase.
                groupLoader.loadGroups(groupId);
                database = new CallDatabase(activity);
                groups = groupLoader.getGroups();
            }
        }
    }


    class ItemLongClickListener implements View.OnLongClickListener {
        private final CallRecord record;

        ItemLongClickListener(CallRecord record) {
            this.record = record;
        }

        /**
         * Only a long press outside selection mode enters it, with this record as the first
         * selection. Further long presses do nothing. Returning true consumes the press, so the
         * row's click does not also fire.
         */
        @Override
        public boolean onLongClick(View v) {
            if (!selectionMode) {
                selectionMode = true;
                selectionListener.onSelectionModeChanged(selectionMode);
                selectedRecords.add(record);
                notifyDataSetChanged();
            }
            return true;
        }
    }

    class FavoriteClickListener implements View.OnClickListener {
        private final CallRecord record;
        private final ImageView ivFavorite;

        FavoriteClickListener(CallRecord record, ImageView ivFavorite) {
            this.record = record;
            this.ivFavorite = ivFavorite;
        }

        @Override
        public void onClick(View v) {
            // A value of 1 becomes 0 and any other value becomes 1. The icon changes at once, then
            // the record is persisted and the list reloads.
            if (record.getFavorite() == 1) {
                record.setFavorite(0L);
                ivFavorite.setImageResource(R.drawable.ic_favor_disable);
            } else {

                record.setFavorite(1L);
                ivFavorite.setImageResource(R.drawable.ic_favor_enable);
            }
            database.updateRecord(record);
            reloadGroups();
        }
    }

    class MenuButtonClickListener implements View.OnClickListener {
        private final LinearLayout llMenu;
        private final CallRecord record;

        MenuButtonClickListener(LinearLayout llMenu, CallRecord record) {
            this.llMenu = llMenu;
            this.record = record;
        }

        @Override
        public void onClick(View v) {
            // The popup is anchored to the row's menu button.
            showPopupMenu(llMenu, record);
        }
    }

    class ItemClickListener implements View.OnClickListener {
        private final CallRecord record;
        private final LinearLayout llItem;
        private final CheckBox checkBox;
        private final int position;

        ItemClickListener(CallRecord record, LinearLayout llItem, CheckBox checkBox, int position) {
            this.record = record;
            this.llItem = llItem;
            this.checkBox = checkBox;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Outside selection mode this opens FilePlayActivity with the tapped record and a full
            // list snapshot plus its position. In selection mode it toggles the record and
            // repaints just this row, without notifyDataSetChanged.
            if (!selectionMode) {
                Intent intent = new Intent(activity, FilePlayActivity.class);
                fillVisibleRecords();
                Bundle bundle = new Bundle();
                bundle.putSerializable(FilePlayActivity.EXTRA_RECORD, record);
                bundle.putSerializable(groupExtraKey, new CallRecordListHolder(visibleRecords, position));
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                if (isSelected(record)) {
                    selectedRecords.remove(record);
                    llItem.setBackgroundColor(Color.parseColor("#f0f0f0"));
                    checkBox.setChecked(false);
                } else {
                    selectedRecords.add(record);
                    llItem.setBackgroundColor(Color.parseColor("#40fe5722"));
                    checkBox.setChecked(true);
                }
            }
        }
    }

    /**
     * The loop runs up to getCount() inclusive. getRecordAt returns null at that last index and
     * the null check skips it, so the list holds getCount() records in position order and a row's
     * position indexes it.
     */
    private void fillVisibleRecords() {
        Log.d("getCout", getCount() + "");

        visibleRecords.clear();
        for (int i = 0; i <= getCount(); i++) {
            if (getRecordAt(i) != null) {
                visibleRecords.add(getRecordAt(i));
            }
        }
    }


    class DurationUpdater implements Runnable {
        private final TextView tvCallDuration;
        private final CallRecord record;

        DurationUpdater(TextView tvCallDuration, CallRecord record) {
            this.tvCallDuration = tvCallDuration;
            this.record = record;
        }

        @Override
        public void run() {
            // Exceptions from reading the file's duration are ignored.
            try {
                tvCallDuration.setText(CallUtils.getDurationText(record.getFilePath()));
            } catch (Exception ignored) {
            }
        }
    }

    class ContactNameUpdater implements Runnable {
        private final TextView tvName;
        private final CallRecord record;

        ContactNameUpdater(TextView tvName, CallRecord record) {
            this.tvName = tvName;
            this.record = record;
        }

        @Override
        public void run() {
            // Identity check against the tag set in getItemView. If the row was rebound to another
            // record before this ran, the look-up is skipped.
            if (tvName.getTag() != record) {
                return;
            }
            tvName.setText(CallUtils.getContactName(activity, record.getPhoneNumber()));
        }
    }
}
