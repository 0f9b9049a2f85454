/*
 * Looks up contacts by phone number through the phone-lookup filter, and also matches numbers,
 * formats recording durations and deletes recording files. getContactId and getContactName share
 * one private lookUp and differ only in the column they read and in what they do when no contact
 * matches.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.io.File;
import java.util.List;

public class CallUtils {

    public static boolean isNumberInList(String number, List<String> numbers) {
        for (String item : numbers) {
            // PhoneNumberUtils.compare matches numbers loosely, so differently formatted forms of
            // one number can match; the first match returns true.
            if (PhoneNumberUtils.compare(number, item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The given column of the contact with this number, or null when no contact has it.
     */
    private static String lookUp(Context context, String number, String column) {
        // Encoding the number keeps characters such as '#' or '+' from breaking the path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor c = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            // Only the first matching row is read.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * The id of the contact with this number; throws when no contact has it.
     */
    public static long getContactId(Context context, String number) {
        String id = lookUp(context, number, ContactsContract.PhoneLookup._ID);
        if (id == null) {
            throw new IllegalArgumentException("No contact for " + number);
        }
        return Long.parseLong(id);
    }

    /**
     * The name of the contact with this number, or the number itself when there is none.
     */
    public static String getContactName(Context context, String number) {
        String name = lookUp(context, number, ContactsContract.PhoneLookup.DISPLAY_NAME);
        return name != null ? name : number;
    }

    /**
     * The length of the recording as m:ss.
     */
    public static String getDurationText(String path) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The duration key holds milliseconds: 125400 ms becomes 125 s by integer division and
            // is shown as 2:05. Missing metadata makes parseLong throw, and the throws clause
            // passes that on.
            long seconds = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            return String.format("%d:%02d", seconds / 60, seconds % 60);
        } finally {
            // Released in finally so that a failing path still frees the retriever.
            retriever.release();
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
