/*
 * Declares the three calls a draughts search needs: bounded search by depth and level, static
 * evaluation, and move counting for a side.
 */
package app.chess.search;

/**
 * The search entry points of a draughts engine.
 */
public interface DraughtsRules
{
	int search(int alpha, int beta, int depth, int level, int rules);

	int evaluate(int side, int level);

	int countMoves(int side, int level);
}
