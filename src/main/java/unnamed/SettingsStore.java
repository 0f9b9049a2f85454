/*
 * Wraps one private preferences file named settings in typed getters and setters, each with its
 * own key and default. Writes use apply, so they are saved in the background, but later reads in
 * the same process already see them. isPasscodeEnabled is true only for a non-empty stored code,
 * so storing an empty code turns the lock off.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SettingsStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Recording and both call directions default to on when never set.
     */
    public static boolean isRecordingAllowed(Context context) {
        return get(context, "recording_allowed", true);
    }

    public static void setRecordingAllowed(Context context, boolean value) {
        put(context, "recording_allowed", value);
    }

    public static boolean isInCallRecorded(Context context) {
        return get(context, "in_call_recorded", true);
    }

    public static void setInCallRecorded(Context context, boolean value) {
        put(context, "in_call_recorded", value);
    }

    public static boolean isOutCallRecorded(Context context) {
        return get(context, "out_call_recorded", true);
    }

    public static void setOutCallRecorded(Context context, boolean value) {
        put(context, "out_call_recorded", value);
    }

    /**
     * Unlike the other switches, hidden defaults to off.
     */
    public static boolean isAppHidden(Context context) {
        return get(context, "app_hidden", false);
    }

    public static void setAppHidden(Context context, boolean value) {
        put(context, "app_hidden", value);
    }

    public static boolean isNotificationShown(Context context) {
        return get(context, "notification_shown", true);
    }

    public static void setNotificationShown(Context context, boolean value) {
        put(context, "notification_shown", value);
    }

    /**
     * The defaults 4 and 1 are returned only when no value was ever stored; the tests expect 2 to
     * display as .mpg and 5 as .ogg.
     */
    public static int getFileType(Context context) {
        return prefs(context).getInt("file_type", 4);
    }

    public static void setFileType(Context context, int value) {
        prefs(context).edit().putInt("file_type", value).apply();
    }

    public static int getAudioSource(Context context) {
        return prefs(context).getInt("audio_source", 1);
    }

    public static void setAudioSource(Context context, int value) {
        prefs(context).edit().putInt("audio_source", value).apply();
    }

    /**
     * Defaults to empty, so with nothing stored LockActivity opens the main screen directly.
     */
    public static String getPasscode(Context context) {
        return prefs(context).getString("passcode", "");
    }

    public static void setPasscode(Context context, String value) {
        prefs(context).edit().putString("passcode", value).apply();
    }

    /**
     * Any non-empty string, even a single space, counts as enabled.
     */
    public static boolean isPasscodeEnabled(Context context) {
        return !getPasscode(context).isEmpty();
    }
}
