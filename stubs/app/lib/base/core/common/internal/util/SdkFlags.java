// Stand-in for myTarget's internal SDK flags (renamed app.lib.base.core.common.internal.util.SdkFlags).
package app.lib.base.core.common.internal.util;

public class SdkFlags {
    public static boolean trackerInitialized;
}
