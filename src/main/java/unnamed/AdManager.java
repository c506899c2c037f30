package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored preferences: the launch counter behind the rate dialog and the rated flag.
 * loadPreferences() copies them into the static fields the screens read.
 */
public class AdManager {
    public static final String launchCountKey = "launch_count";
    public static final String ratedKey = "rated";
    public static int launchCount;
    /** On until the user has rated the app. */
    public static boolean rateDialogEnabled = true;
    public static boolean deviceInfoSaved;

    private final SharedPreferences preferences;

    private AdManager(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new AdManager over the same preferences file. The application context
     * keeps no activity alive through it.
     */
    public static AdManager getInstance(Context context) {
        return new AdManager(context.getApplicationContext());
    }

    public void loadPreferences() {
        launchCount = preferences.getInt(launchCountKey, 0);
        // Rated turns the dialog off; when nothing is stored yet, the dialog stays on.
        rateDialogEnabled = !preferences.getBoolean(ratedKey, false);
    }

    public void init() {
        loadPreferences();
    }

    /**
     * apply() writes in the background and leaves the static fields alone, so readers see a new
     * value only after loadPreferences() runs again.
     */
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
