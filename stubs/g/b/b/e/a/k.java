// Stand-in for Google Mobile Ads' LoadAdError (obfuscated k): field a is the error code (3 = no fill).
package g.b.b.e.a;

public class k {
    public int a;

    public k(int code) {
        a = code;
    }
}
