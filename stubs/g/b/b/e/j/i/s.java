// Stand-in for Play Games' internal unlock call (obfuscated g.b.b.e.j.i.s): an achievement id.
package g.b.b.e.j.i;

public class s {
    public final String achievementId;

    public s(String achievementId) {
        this.achievementId = achievementId;
    }
}
