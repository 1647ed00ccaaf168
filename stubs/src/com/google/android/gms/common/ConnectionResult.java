// Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services, which is
// not available as a jar here. It only carries the members this app calls.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    /**
     * Private, unlike the Play services class, whose constructors are public; no instance can be
     * made in this stub.
     */
    private ConnectionResult() {
    }
}
