/*
 * A serializable value object that travels in intents. Every field is final except favorite, which
 * setFavorite changes in memory and CallDatabase.updateRecord writes back.
 */
package unnamed;

import java.io.Serializable;

/**
 * One recorded call. createdTime is "yyyy-MM-dd HH:mm"; callType is 0 for incoming and 1 for
 * outgoing; favorite is 1 or 0.
 */
public class CallRecord implements Serializable {
    /**
     * The database row id, which update and delete use to find the row.
     */
    private final long id;
    private final String phoneNumber;
    private final String contactName;
    private final String filePath;
    private final String createdTime;
    private final int callType;
    /**
     * Kept as a long to match the integer column holding 0 or 1; it is the only field that can
     * change after construction.
     */
    private long favorite;

    public CallRecord(long id, String phoneNumber, String contactName, String filePath,
                      String createdTime, int callType, long favorite) {
        this.id = id;
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;
        this.filePath = filePath;
        this.createdTime = createdTime;
        this.callType = callType;
        this.favorite = favorite;
    }

    public long getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getCallType() {
        return callType;
    }

    public long getFavorite() {
        return favorite;
    }

    public void setFavorite(long favorite) {
        this.favorite = favorite;
    }
}
