/*
 * Holds getAppVersion, which reads the running package's version code from its PackageInfo; the
 * private constructor keeps the class from being instantiated.
 */
package de.renvivex.pushpal.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Util {

    private Util() {
    }

    /**
     * @return the application's version code from the package manager.
     */
    public static int getAppVersion(Context context) {
        try {
            // Flags 0 asks for no extra package data; versionCode is filled in regardless of the
            // flags.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
