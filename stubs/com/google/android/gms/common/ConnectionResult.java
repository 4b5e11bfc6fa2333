/*
 * Stand-in for Google Play services' ConnectionResult: why a connection failed. The
 * GoogleApiClient stand-in always signs in, so none is ever made.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
