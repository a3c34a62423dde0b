/*
 * Decides, from a button's index and key, whether a menu click closes the menu.
 */
package j.d.menu;

public interface ButtonFilter {
    public boolean acceptButton (int number, int key);
}
