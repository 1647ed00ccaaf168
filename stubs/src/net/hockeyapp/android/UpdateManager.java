// Stand-in for net.hockeyapp.android.UpdateManager of the HockeyApp SDK, which is not available
// here. It only carries the members this app calls. No update checks are made: it only remembers
// the current registration so tests can see it.
package net.hockeyapp.android;

import android.app.Activity;

public class UpdateManager {

    private static volatile String sAppIdentifier;

    private UpdateManager() {
    }

    public static void register(Activity activity, String appIdentifier) {
        sAppIdentifier = appIdentifier;
    }

    public static void unregister() {
        sAppIdentifier = null;
    }

    /** @return the registered app identifier, null if not registered or after unregister. */
    public static String getRegisteredAppIdentifier() {
        return sAppIdentifier;
    }
}
