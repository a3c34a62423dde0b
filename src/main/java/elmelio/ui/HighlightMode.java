/*
 * Names the ways a cell can be highlighted; only Exclusive exists.
 */
package elmelio.ui;

/**
 * How BoardView.highlightCell marks a cell.
 */
public enum HighlightMode {
    Exclusive
}
