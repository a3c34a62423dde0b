// Stand-in for Firebase Realtime Database's @IgnoreExtraProperties (obfuscated g.b.d.k.k): no effect.
package g.b.d.k;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface k {
}
