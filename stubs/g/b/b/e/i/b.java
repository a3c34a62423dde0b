// Stand-in for Play Games' Games (obfuscated g.b.b.e.i.b): a() = getAchievementsClient, b() = getLeaderboardsClient.
package g.b.b.e.i;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import g.b.b.e.j.i.p;

public class b {
    public static p a(Context context, GoogleSignInAccount account) {
        return new p();
    }

    public static p b(Context context, GoogleSignInAccount account) {
        return new p();
    }
}
