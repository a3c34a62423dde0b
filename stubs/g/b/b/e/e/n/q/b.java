// Stand-in for Play services' task-call builder (obfuscated g.b.b.e.e.n.q.b), as GameActivity wraps the unlock call.
package g.b.b.e.e.n.q;

import g.b.b.e.j.i.s;

public class b {
    public static s a(s call) {
        return call;
    }
}
