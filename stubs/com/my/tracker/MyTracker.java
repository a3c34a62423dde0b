// Stand-in for myTracker's MyTracker: initialisation does nothing.
package com.my.tracker;

import android.app.Application;

public class MyTracker {
    public static void initTracker(String sdkKey, Application application) {
    }
}
