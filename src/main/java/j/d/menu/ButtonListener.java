/*
 * Receives a menu button's index and key when it is clicked.
 */
package j.d.menu;

public interface ButtonListener {
    public void onButtonClick (int number, int key);
}
