// Stand-in for Google Mobile Ads' AdRequest (obfuscated f_2, Builder f_2.a); fillForTest makes loads succeed.
package g.b.b.e.a;

public class f_2 {
    /** Test hook: when true, banner and interstitial loads report loaded instead of no fill. */
    public static boolean fillForTest;

    public static class a {
    }

    public f_2(a builder) {
    }
}
