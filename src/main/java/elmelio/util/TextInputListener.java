/*
 * Declares one callback that takes the entered text as a string.
 */
package elmelio.util;

public interface TextInputListener {
    void onTextEntered(String text);
}
