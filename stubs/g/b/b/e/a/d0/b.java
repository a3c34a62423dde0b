// Stand-in for Google Mobile Ads' InitializationStatus (obfuscated d0.b): type only.
package g.b.b.e.a.d0;

public class b {
}
