// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult): why a
// client could not connect. The stand-in's only reason is a device without a location service.
package com.google.android.gms.common;

public final class ConnectionResult {

    public ConnectionResult() {
    }
}
