// Stand-in for Google Mobile Ads' FullScreenContentCallback (obfuscated j_2): a(AdError) failed to show, b() dismissed, d() shown.
package g.b.b.e.a;

public abstract class j_2 {
    public void a(a adError) {
    }

    public void b() {
    }

    public void a() {
    }

    public void c() {
    }

    public void d() {
    }
}
