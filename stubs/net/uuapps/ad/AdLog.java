/* Small working replacement for an outside ad-click counter and ad log. */
package net.uuapps.ad;

import android.util.Log;

public class AdLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
