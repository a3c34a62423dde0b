// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (obfuscated d0.c).
package g.b.b.e.a.d0;

public interface c {
    void a(b status);
}
