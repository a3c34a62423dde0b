// Stand-in for a myTarget ad class (obfuscated g.c.a.g1.d): type only.
package g.c.a.g1;

public class d {
}
