/* Small working replacement for an outside ad-click counter and ad log. */
package net.uuapps.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts banner clicks in the preferences; once the stored count reaches CLICK_LIMIT the banner
 * is to go.
 */
public class AdClickCounter {
    public static final int CLICK_LIMIT = 5;
    public static int clickCount;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ad_click_counter", Context.MODE_PRIVATE);
    }

    /** Brings clickCount up to the stored count, so that saving ++clickCount continues it. */
    public static void recordClick(Context context) {
        clickCount = prefs(context).getInt("clickCount", 0);
    }

    public static void saveClickCount(Context context, int count) {
        prefs(context).edit().putInt("clickCount", count).commit();
    }

    public static boolean isClickLimitReached(Context context) {
        return prefs(context).getInt("clickCount", 0) >= CLICK_LIMIT;
    }
}
