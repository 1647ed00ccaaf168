// Stand-in for net.hockeyapp.android.CrashManager of the HockeyApp SDK, which is not available
// here. It only carries the members this app calls. No crash reports are sent: it only remembers
// the last registration so tests can see that it happened.
package net.hockeyapp.android;

import android.content.Context;

public class CrashManager {

    private static volatile String sAppIdentifier;

    private CrashManager() {
    }

    public static void register(Context context, String appIdentifier) {
        sAppIdentifier = appIdentifier;
    }

    /** @return the last registered app identifier, null if register was never called. */
    public static String getRegisteredAppIdentifier() {
        return sAppIdentifier;
    }
}
