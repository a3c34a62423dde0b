// Stand-in for Google Play services' GoogleApiAvailability (obfuscated g.b.b.e.e.c.d): services are missing unless a test sets result to 0.
package g.b.b.e.e.c;

import android.content.Context;

public class d {
    /** Test hook: what c() answers; 0 = SUCCESS, 1 = SERVICE_MISSING. */
    public static int result = 1;

    /** isGooglePlayServicesAvailable */
    public static int c(Context context) {
        // Answers the hook, not the device.
        return result;
    }
}
