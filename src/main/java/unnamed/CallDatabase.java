/*
 * Creates the two tables on first open and offers reads and writes over them, each opening the
 * helper's database and running one query or statement. Records are matched by _id, and ignored
 * numbers by the exact stored string.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * calls.db: the recorded calls in "records" and the numbers not to record in "ignored".
 */
public class CallDatabase extends SQLiteOpenHelper {

    public CallDatabase(Context context) {
        super(context, "calls.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // created_time is TEXT, so ordering by it is string order; that matches time order for the
        // fixed yyyy-MM-dd HH:mm form that CallRecord describes.
        db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone_number TEXT,"
                + " contact_name TEXT, file_path TEXT, created_time TEXT, call_type INTEGER, favorite INTEGER)");
        // The primary key keeps each number only once, which addIgnoredNumber relies on.
        db.execSQL("CREATE TABLE ignored (phone_number TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * All records, newest first.
     */
    public ArrayList<CallRecord> getRecords() {
        ArrayList<CallRecord> records = new ArrayList<>();
        // Records from the same minute fall back to the newer _id, so the order is stable.
        Cursor c = getReadableDatabase().query("records", new String[]{"_id", "phone_number", "contact_name",
                "file_path", "created_time", "call_type", "favorite"}, null, null, null, null, "created_time DESC, _id DESC");
        while (c.moveToNext()) {
            // Column indexes follow the projection order above, so changing one requires changing
            // the other.
            records.add(new CallRecord(c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getInt(5), c.getLong(6)));
        }
        c.close();
        return records;
    }

    public void updateRecord(CallRecord record) {
        ContentValues values = new ContentValues();
        // Only the favorite flag is written back; the record's other fields are never updated
        // here.
        values.put("favorite", record.getFavorite());
        getWritableDatabase().update("records", values, "_id = ?", new String[]{String.valueOf(record.getId())});
    }

    public void deleteRecord(CallRecord record) {
        getWritableDatabase().delete("records", "_id = ?", new String[]{String.valueOf(record.getId())});
    }

    public ArrayList<String> getIgnoredNumbers() {
        ArrayList<String> numbers = new ArrayList<>();
        Cursor c = getReadableDatabase().query("ignored", new String[]{"phone_number"}, null, null, null, null, null);
        while (c.moveToNext()) {
            numbers.add(c.getString(0));
        }
        c.close();
        return numbers;
    }

    public void addIgnoredNumber(String number) {
        ContentValues values = new ContentValues();
        values.put("phone_number", number);
        // CONFLICT_IGNORE turns adding a number that is already stored into a no-op instead of an
        // error.
        getWritableDatabase().insertWithOnConflict("ignored", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeIgnoredNumber(String number) {
        getWritableDatabase().delete("ignored", "phone_number = ?", new String[]{number});
    }
}
