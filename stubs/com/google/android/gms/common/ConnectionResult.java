// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult): why a
// client could not connect. The stand-in's client always connects.
package com.google.android.gms.common;

public final class ConnectionResult {
}
