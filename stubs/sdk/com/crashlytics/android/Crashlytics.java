// Stand-in for Crashlytics (stubs/): a kit that Fabric.with takes and that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
