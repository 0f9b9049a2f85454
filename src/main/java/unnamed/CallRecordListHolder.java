/*
 * Carries a list and an index through an intent extra as one serializable object; the player uses
 * the index as its starting point for previous and next.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The list a record was opened from, and the record's position in it.
 */
public class CallRecordListHolder implements Serializable {
    private final ArrayList<CallRecord> records;
    private final int position;

    public CallRecordListHolder(ArrayList<CallRecord> records, int position) {
        this.records = records;
        this.position = position;
    }

    public ArrayList<CallRecord> getRecords() {
        return records;
    }

    public int getPosition() {
        return position;
    }
}
