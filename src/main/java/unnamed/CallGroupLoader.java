/*
 * Builds day groups in one pass over the database's newest-first records. A new group starts
 * whenever a record's day differs from the last group's, so each day forms a single group only
 * because the records arrive sorted.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the database's records by the day of their created time, newest day first. The day is
 * the group's title.
 */
public class CallGroupLoader {
    private final Context context;
    private ArrayList<Pair<String, List<CallRecord>>> groups = new ArrayList<>();

    public CallGroupLoader(Context context, int groupId) {
        this.context = context;
        loadGroups(groupId);
    }

    public void loadGroups(int groupId) {
        ArrayList<Pair<String, List<CallRecord>>> loaded = new ArrayList<>();
        CallDatabase database = new CallDatabase(context);
        for (CallRecord record : database.getRecords()) {
            // Takes the yyyy-MM-dd part of a yyyy-MM-dd HH:mm time; a time shorter than ten
            // characters throws.
            String day = record.getCreatedTime().substring(0, 10);
            if (loaded.isEmpty() || !loaded.get(loaded.size() - 1).first.equals(day)) {
                loaded.add(new Pair<String, List<CallRecord>>(day, new ArrayList<CallRecord>()));
            }
            loaded.get(loaded.size() - 1).second.add(record);
        }
        database.close();
        // The field is replaced only after the full list is built, so a caller of getGroups sees
        // either the old list or the finished new one.
        groups = loaded;
    }

    public ArrayList<Pair<String, List<CallRecord>>> getGroups() {
        return groups;
    }
}
