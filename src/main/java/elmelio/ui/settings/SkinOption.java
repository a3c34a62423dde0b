/*
 * Holds a skin option's index, 0 by default, and an integer preview icon value.
 */
package elmelio.ui.settings;

public class SkinOption {
    public int index = 0;

    public int previewIcon;
}
