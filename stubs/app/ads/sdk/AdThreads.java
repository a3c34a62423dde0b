// Stand-in for myTarget's internal thread pool (renamed app.ads.sdk.AdThreads): runs tasks on the caller's thread.
package app.ads.sdk;

import java.util.concurrent.Executor;

public class AdThreads {
    public static final Executor executor = Runnable::run;
}
