/*
 * Declares no methods, so it only tags the types that implement it.
 */
package elmelio.ui.settings;

public interface Marker {
}
