/*
 * Declares a single sign-in action that callers trigger without knowing its implementation.
 */
package app.services.google.games;

public interface PlayServicesLogin {
    void signIn();
}
