package unnamed;

import android.content.Context;

/**
 * The app's settings: which category it shows, where downloads go, and the device details
 * HomeActivity records.
 */
public class AppConfig {
    /** Downloads land in Download/<folderName> under external storage. */
    public static String folderName = "MahadevVideoStatus";
    /** The same folder, relative to external storage, as the My Download tab lists it. */
    public static String downloadFolder = "Download/" + folderName;
    /** The server category whose videos the app lists. */
    public static String categoryName = "Mahadev";
    /** The tab last shown, "Latest" or "Popular"; the player lists more videos from it. */
    public static String categoryType = "Latest";
    /**
     * These three stay null until something records them, so readers must allow for null.
     */
    public static String deviceModel;
    public static String osVersion;
    public static String timeZoneId;

    /** Ads are only requested while a network is available. */
    public static boolean isAdEnabled(Context context) {
        // Depends on connectivity alone; there is no separate ad switch.
        return isNetworkAvailable(context);
    }

    /**
     * Delegates to NetworkUtil, so both checks always agree.
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
