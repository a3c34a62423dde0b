// Stand-in for Google Sign-In's GoogleSignIn (obfuscated g.b.b.c.w3.v.b): a() is the static getLastSignedInAccount.
package g.b.b.c.w3.v;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class b {
    /** The signed-in account; null until signIn(). Tests may set it back to null. */
    public static GoogleSignInAccount account;

    /** getLastSignedInAccount */
    public static GoogleSignInAccount a(Context context) {
        return account;
    }

    /** Signs in at once and returns the new account. */
    public static GoogleSignInAccount signIn() {
        account = new GoogleSignInAccount();
        return account;
    }
}
