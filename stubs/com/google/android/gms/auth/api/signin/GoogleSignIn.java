// Stand-in for Google Sign-In's GoogleSignIn: the last signed-in account, kept in memory.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {
    /** The signed-in account; null until signIn(). Tests may set it back to null. */
    public static GoogleSignInAccount account;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    /** Signs in at once and returns the new account. */
    public static GoogleSignInAccount signIn() {
        account = new GoogleSignInAccount();
        return account;
    }
}
