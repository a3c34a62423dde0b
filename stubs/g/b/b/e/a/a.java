// Stand-in for Google Mobile Ads' AdError (obfuscated a): type only.
package g.b.b.e.a;

public class a {
}
