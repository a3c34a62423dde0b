/*
 * Plain holder of four drawable resource ids, one per piece image.
 */
package go.app.skin;

/**
 * The piece set the gadget shows: men and kings of the left and right side.
 */
public class SkinData {
    public int leftManResId;
    public int rightManResId;
    public int leftKingResId;
    public int rightKingResId;
}
