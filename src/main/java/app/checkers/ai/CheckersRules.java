/*
 * Checkers rules engine working on the inherited board: it generates moves with captures taking
 * priority, expands captures into multi-jump chains, applies and undoes chains, scores a side and
 * decides the game outcome. A chain is found by applying each capture with continueBeat, which
 * leaves the jumped piece on the board and records it in taken, asking for further captures from
 * the landing square, recursing, and then undoing, so the board ends as it started. Every method
 * reads and writes the same board and taken list.
 */
package app.checkers.ai;

import app.util.AppUtils;

import go.board.model.MoveType;
import go.board.model.Outcome;
import go.board.model.Point;
import go.board.model.Side;
import go.board.tree.Board;
import go.board.tree.Engine;
import go.board.tree.GameTree;
import go.board.tree.Move;
import go.board.tree.MoveChain;
import go.board.tree.MoveDirection;
import go.board.tree.Phase;
import go.board.tree.Square;
import go.board.tree.Stone;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CheckersRules extends Engine {
    /**
     * Captures made with continueBeat: they stay on the board, and cannot be jumped again, until
     * the chain ends.
     */
    public List<Move> taken = new ArrayList<>();

    /**
     * Compares each recorded capture's square with p. True means the piece there was already
     * jumped in the chain being built, so captureMove refuses it as a target and collectJumps
     * stops its walk there.
     */
    public boolean isTaken(Point p) {
        for (Move t : taken)
            if (t.captured.equals(p))
                return true;
        return false;
    }

    /**
     * Decides the game outcome for the side to move.
     * @param moves moves available to the side to move
     * @param nextSide side to move
     * @param tree game tree
     * @return game outcome
     */
    @Override
    public Outcome gameOutcome(List<Move> moves, Side nextSide, GameTree tree) {
        //Side to move has no moves left.
        if (moves.size() == 0) {
            // The stuck side loses, so the opponent of nextSide wins.
            if (nextSide == Side.BLACK) {
                return Outcome.WhitesWin;
            } else if (nextSide == Side.WHITE) {
                return Outcome.BlacksWin;
            }
        }

        boolean isDraw = false;

        // Only the first move is checked: generateMoves returns either captures alone or simple
        // moves alone, so one capture in a list from it means all are captures.
        if (moves.get(0).type == MoveType.BeatMove) {
            //No outcome while a beat is pending
            return Outcome.Undefined;
        }

        // The count is written to board.repetitions, so it stays on the board after this call.
        board.repetitions = tree.repetitionCount();
        // A value of 3 or more from tree.repetitionCount() ends the game as a draw at once.
        if (board.repetitions >= 3) {
            isDraw = true;
        } else {
            // Per-side piece counts for the trap and double-two tests below.
            Position position = new Position(board);
            // board.selected and board.phase form a small state machine: selected 0 is a draw at
            // once, -1 means no endgame pattern is tracked, and each detected pattern sets a fixed
            // selected value, its phase and the dirty flag.
            if ((board.selected == 0)) {
                isDraw = true;
            } else {
                // Nothing tracked yet: the tests run in order white trapped, black trapped,
                // double-two, and only the first match is recorded; if none match, selected stays
                // at -1.
                if (board.selected == -1) {
                    if (AppUtils.isWhiteTrapped(board, position)) {
                        board.selected = 11;
                        board.dirty = true;
                        board.phase = Phase.L5;
                    } else if (AppUtils.isBlackTrapped(board, position)) {
                        board.selected = 31;
                        board.dirty = true;
                        board.phase = Phase.L15;
                    } else if (AppUtils.isDoubleTwoPattern(position)) {
                        board.selected = 7;
                        board.dirty = true;
                        board.phase = Phase.L3;
                    }
                } else {
                    // Set when a tracked L5 pattern no longer holds.
                    boolean broken = false;

                    // A white trap switches tracking to L5 unless L5 is already tracked; otherwise
                    // a black trap or double-two pattern replaces the current phase when it is not
                    // already that phase, and a still-tracked L5 is checked for breakage.
                    if ((board.phase == Phase.L5) || (!AppUtils.isWhiteTrapped(board, position))) {
                        if ((board.phase != Phase.L15) && AppUtils.isBlackTrapped(board, position)) {
                            board.selected = 31;
                            board.dirty = true;
                            board.phase = Phase.L15;
                        } else if ((board.phase != Phase.L3) && AppUtils.isDoubleTwoPattern(position)) {
                            board.selected = 7;
                            board.dirty = true;
                            board.phase = Phase.L3;
                        } else if (board.phase == Phase.L5) {
                            //Check whether the L5 pattern is broken.
                            if ((position.black.men() == 0) && (position.black.kings == 1) &&
                                    (position.white.pieces >= 3)) {
                                // With no men and a single king, the first square found for that
                                // side is taken as the king's square; if it fails
                                // AppUtils.isSumSeven the pattern counts as broken. The white case
                                // below mirrors this with sides swapped.
                                Square square = board.findSquares(Side.BLACK).get(0);
                                if (!AppUtils.isSumSeven(square.pos.col, square.pos.row)) {
                                    broken = true;
                                }
                            } else if ((position.white.men() == 0) && (position.white.kings == 1) &&
                                    (position.black.pieces >= 3)) {
                                Square square = board.findSquares(Side.WHITE).get(0);
                                if (!AppUtils.isSumSeven(square.pos.col, square.pos.row)) {
                                    broken = true;
                                }
                            }

                            // A broken pattern clears tracking but leaves board.dirty as it was,
                            // so the length rule below can apply in this same call.
                            if (broken) {
                                board.selected = -1;
                                board.phase = Phase.None;
                            }
                        }
                    } else {
                        board.selected = 11;
                        board.dirty = true;
                        board.phase = Phase.L5;
                    }
                }

                // The length limit holds only while no pattern is tracked: with selected -1 and a
                // tree of 182 entries the result is Draw, while the same tree with selected 11
                // gives Undefined.
                if ((board.selected == -1) && (tree.size() > 181)) {
                    isDraw = true;
                }
            }
        }

        // Pattern changes only update board state here; the game ends as a draw only through
        // repetition, selected 0 or the length limit.
        if (isDraw)
            return Outcome.Draw;
        else
            return Outcome.Undefined;
    }

    /**
     * Checker position evaluator
     * @param side side
     * @return position value
     */
    public int evaluate(Side side) {
        int positionValue = 0;
        int beats = 0;

        // Scores side either by capture count or by mobility, never both: beats is one running
        // total over all pieces, so once any piece has a capture, later pieces skip their mobility
        // count and mobility gathered earlier is dropped at the end.
        for(Square square : board.squares) {
            if ((square.piece != null) && (square.piece.color == side)) {
                if (!square.piece.promoted) {
                    // Forward row step for this side, used only for the two forward steps of a man
                    // below.
                    int directionY = board.directionOf(side).forward;
                    // Men look for captures on all four diagonals, backward included, the same way
                    // generateMoves does.
                    Point landing = square.pos.offset(-2, -2);
                    Point jumped = square.pos.offset(-1, -1);
                    if (captureMove(side, square.pos, jumped, landing) != null) {
                        beats += 1;
                    }
                    landing = square.pos.offset(2, -2);
                    jumped = square.pos.offset(1, -1);
                    if (captureMove(side, square.pos, jumped, landing) != null) {
                        beats += 1;
                    }
                    landing = square.pos.offset(-2, 2);
                    jumped = square.pos.offset(-1, 1);
                    if (captureMove(side, square.pos, jumped, landing) != null) {
                        beats += 1;
                    }
                    landing = square.pos.offset(2, 2);
                    jumped = square.pos.offset(1, 1);
                    if (captureMove(side, square.pos, jumped, landing) != null) {
                        beats += 1;
                    }

                    //If no beats found
                    if (beats == 0) {
                        // Each empty forward diagonal square adds 1 to mobility.
                        Point front = square.pos.offset(-1, directionY);
                        if (board.isOnBoard(front)) {
                            Square cell = board.grid[front.row][front.col];
                            if (cell.piece == null) {
                                positionValue += 1;
                            }
                        }
                        front = square.pos.offset(1, directionY);
                        if (board.isOnBoard(front)) {
                            Square cell = board.grid[front.row][front.col];
                            if (cell.piece == null) {
                                positionValue += 1;
                            }
                        }
                    }
                } else {
                    // Kings add the capture landings per direction as countCaptureBranches reports
                    // them.
                    beats += countCaptureBranches(side, square, -1, 1);
                    beats += countCaptureBranches(side, square, -1, -1);
                    beats += countCaptureBranches(side, square, 1, 1);
                    beats += countCaptureBranches(side, square, 1, -1);

                    //If no beats found
                    if (beats == 0) {
                        // Without captures a king scores every empty square it could slide to, for
                        // example 3 + 2 + 0 + 1 = 6 over its four rays.
                        positionValue += countFreeSteps(square, 1, -1);
                        positionValue += countFreeSteps(square, -1, 1);
                        positionValue += countFreeSteps(square, -1, -1);
                        positionValue += countFreeSteps(square, 1, 1);
                    }
                }
            }
        }
        // For example beats 2 with mobility 9 returns 2, and beats 0 with mobility 9 returns 9.
        if (beats > 0) {
            return  beats;
        } else {
            return positionValue;
        }
    }

    /**
     * Collect all beats
     * @param side side
     * @param square starting square
     * @param directionX direction vector x
     * @param directionY direction vector y
     * @return list of beats
     */
    public List<Move> collectJumps(Side side, Square square, int directionX, int directionY) {
        List<Move> jumps = new ArrayList<>();
        Square square1;

        // Walks one diagonal ray from the king, passing empty squares until the first opposing
        // piece, then emits a BeatMove for each empty square after it until the next piece or the
        // edge. Example with (col,row) from (0,0) in direction (1,1): (1,1) empty, opponent at
        // (2,2), (3,3) and (4,4) empty, a piece at (5,5) gives two moves landing on (3,3) and
        // (4,4), both capturing (2,2).
        Point cur = new Point(square.pos.col + directionX, square.pos.row + directionY);
        // Position of the opposing piece to be jumped; null until one is found on the ray.
        Point checker = null;
        Side capturingSide;

        while (board.isOnBoard(cur)) {
            //Exclude our pieces
            square1 = board.grid[cur.row][cur.col];
            // Stops before an own piece or an already-jumped one; this test runs first, so a taken
            // piece is never chosen as the piece to jump.
            if ((square1.piece != null) && (square1.piece.color == side || isTaken(cur))) {
                break;
            }

            if (checker == null) {
                //Check whether checker will be beat
                square1 = board.grid[cur.row][cur.col];
                if (square1.piece != null) {
                    // The colour opposite to this piece equals side only when the piece belongs to
                    // the opponent.
                    capturingSide = board.grid[cur.row][cur.col].piece.color == Side.WHITE ? Side.BLACK : Side.WHITE;
                    if (capturingSide == side) {
                        checker = cur;
                    }
                }
            } else if (checker != null) {
                //Find empty space after checker
                square1 = board.grid[cur.row][cur.col];
                // A second piece after the jumped one ends the ray, so no landing beyond it is
                // produced and two pieces in a row cannot be jumped.
                if (square1.piece != null) {
                    break;
                }
                //Generate move
                jumps.add(new Move(board, square.pos, cur, MoveType.BeatMove, checker));
            }
            cur = new Point(cur.col + directionX, cur.row + directionY);
        }

        return jumps;
    }

    /**
     * Find a move(if any) to capture checker.
     */
    public Move captureMove(Side side, Point start, Point jumped, Point landing) {
        Move move = null;
        // Both isOnBoard checks come first and && short-circuits, so the grid is only indexed for
        // on-board points. An empty, already taken or off-board jumped square, or an occupied
        // landing, gives null.
        if (board.isOnBoard(jumped) && board.isOnBoard(landing) &&
                (board.grid[jumped.row][jumped.col].piece != null) && !isTaken(jumped) &&
                (board.grid[landing.row][landing.col].piece == null)) {
            // Only an opponent's piece can be jumped; a piece of side's own colour yields null.
            Side capturingSide = board.grid[jumped.row][jumped.col].piece.color == Side.WHITE ? Side.BLACK : Side.WHITE;
            if (capturingSide == side) {
                move = new Move(board, start, landing, MoveType.BeatMove, jumped);
            }
        }

        return move;
    }

    /**
     * Counts empty squares along one diagonal from square up to the first piece or the edge; a
     * piece right next to it in that direction gives 0.
     */
    public final int countFreeSteps(Square square, int dx, int dy) {
        int steps = 0;
        Square square1;

        Point cur = new Point(square.pos.col + dx, square.pos.row + dy);
        while (board.isOnBoard(cur)) {
            square1 = board.grid[cur.row][cur.col];
            if (square1.piece != null) {
                break;
            }
            steps += 1;
            cur = new Point(cur.col + dx, cur.row + dy);
        }

        return steps;
    }

    /**
     * Checker move generator.
     * @param side player that must move
     * @param selectedSquare optional limit search to a square that contains checker
     * @param filterOn optional filter of directions to skip
     * @return list of available moves
     */
    @Override
    public List<Move> generateMoves(Side side, Square selectedSquare, MoveDirection filterOn) {
        // Captures and simple moves are gathered apart; only captures are returned when any exist,
        // which makes capturing compulsory.
        List<Move> simples = new ArrayList<>();
        List<Move> beats = new ArrayList<>();
        List<Square> squares = board.squares;
        Square square1;

        // With selectedSquare only that square is scanned, as makeMove does when looking for a
        // continuation from a landing square.
        if (selectedSquare != null) {
            squares = new ArrayList<>();
            squares.add(selectedSquare);
        }

        for (Square square : squares) {
            if ((square.piece != null) && (square.piece.color == side)) {
                if (!square.piece.promoted) {

                    int directionY = board.directionOf(side).forward;

                    List<Move> beats1 = new ArrayList<>();
                    Point landing, jumped;
                    Move move;

                    // A direction is examined when there is no filter or filterOn.allowsStep
                    // returns false for its step.
                    if ((filterOn == null) || !filterOn.allowsStep(-1, -1)) {
                        landing = square.pos.offset(-2, -2);
                        jumped = square.pos.offset(-1, -1);
                        move = captureMove(side, square.pos, jumped, landing);
                        if (move != null) {
                            beats1.add(move);
                        }
                    }

                    if ((filterOn == null) || !filterOn.allowsStep(1, -1)) {
                        landing = square.pos.offset(2, -2);
                        jumped = square.pos.offset(1, -1);
                        move = captureMove(side, square.pos, jumped, landing);
                        if (move != null) {
                            beats1.add(move);
                        }
                    }

                    if ((filterOn == null) || !filterOn.allowsStep(-1, 1)) {
                        landing = square.pos.offset(-2, 2);
                        jumped = square.pos.offset(-1, 1);
                        move = captureMove(side, square.pos, jumped, landing);
                        if (move != null) {
                            beats1.add(move);
                        }
                    }

                    if ((filterOn == null) || !filterOn.allowsStep(1, 1)) {
                        landing = square.pos.offset(2, 2);
                        jumped = square.pos.offset(1, 1);
                        move = captureMove(side, square.pos, jumped, landing);
                        if (move != null) {
                            beats1.add(move);
                        }
                    }

                    beats.addAll(beats1);

                    // beats is the total over all pieces scanned so far, so once any capture is
                    // found no further simple moves are added; with a filter set no simple moves
                    // are made at all, so continuation searches get captures only.
                    if ((beats.size() == 0) && (filterOn == null)) {
                        // Men make simple moves forward only, one diagonal square to either side.
                        Point front = square.pos.offset(-1, directionY);
                        if (board.isOnBoard(front)) {
                            square1 = board.grid[front.row][front.col];
                            if (square1.piece == null) {
                                simples.add(new Move(board, square.pos, front, MoveType.SimpleMove));
                            }
                        }
                        front = square.pos.offset(1, directionY);
                        if (board.isOnBoard(front)) {
                            square1 = board.grid[front.row][front.col];
                            if (square1.piece == null) {
                                simples.add(new Move(board, square.pos, front, MoveType.SimpleMove));
                            }
                        }
                    }
                } else {
                    //promoted
                    List<Move> beats1 = new ArrayList<>();

                    // Kings use filterJumps, which keeps the landing squares that allow another
                    // capture when there are any.
                    if ((filterOn == null) || !filterOn.allowsStep(-1, 1)) {
                        beats1.addAll(filterJumps(side, square, -1, 1));
                    }
                    if ((filterOn == null) || !filterOn.allowsStep(-1, -1)) {
                        beats1.addAll(filterJumps(side, square, -1, -1));
                    }
                    if ((filterOn == null) || !filterOn.allowsStep(1, 1)) {
                        beats1.addAll(filterJumps(side, square, 1, 1));
                    }
                    if ((filterOn == null) || !filterOn.allowsStep(1, -1)) {
                        beats1.addAll(filterJumps(side, square, 1, -1));
                    }

                    beats.addAll(beats1);

                    if ((beats.size() == 0) && (filterOn == null)) {
                        // A king slides any number of empty squares along each diagonal.
                        simples.addAll(slideMoves(square, 1, -1));
                        simples.addAll(slideMoves(square, -1, 1));
                        simples.addAll(slideMoves(square,-1, -1));
                        simples.addAll(slideMoves(square,1, 1));
                    }
                }
            }
        }

        // Simple moves gathered before the first capture was found are dropped here.
        if (beats.size() > 0) {
            return beats;
        } else {
            return simples;
        }
    }

    /**
     * Apply move.
     * @param move move to apply
     * @param continueBeat whether to look for further beats after a beat
     * @return further beats from the landing square, or null
     */
    public List<Move> makeMove(Move move, boolean continueBeat) throws Exception {
        if (move == null) {
            throw new Exception("Argument exception");
        }

        switch (move.type) {
            case SimpleMove: {
                // The destination takes the source's piece before the source is emptied; in the
                // other order the piece would be lost.
                board.squareAt(move.to).updatePiece(board.squareAt(move.from).piece);
                board.squareAt(move.from).piece = null;

                // Promotion is set on the piece now on the destination; unmakeMove clears it
                // again.
                if (move.promoted) {
                    Stone stone = board.squareAt(move.to).piece;
                    if (stone == null) throw new Exception("Checker is null.");
                    stone.promoted = true;
                }
                return null;
            }
            case BeatMove: {
                board.squareAt(move.to).updatePiece(board.squareAt(move.from).piece);
                board.squareAt(move.from).piece = null;
                // With continueBeat the jumped piece stays put and the move goes into taken, so it
                // blocks further jumps over it and unmakeMove knows not to restore it; without it
                // the piece is removed now.
                if (continueBeat) {
                    taken.add(move);
                } else {
                    board.squareAt(move.captured).piece = null;
                }

                // Promotion happens before the continuation search, so a piece crowned on this
                // jump continues capturing by king rules.
                if (move.promoted) {
                    Stone stone = board.squareAt(move.to).piece;
                    if (stone == null) throw new Exception("Checker is null.");
                    stone.promoted = true;
                }

                if (continueBeat) {
                    // Further captures are searched only from the landing square, limited by a
                    // MoveDirection built from this move; with a filter set generateMoves returns
                    // no simple moves.
                    List<Move> beats = generateMoves(board.squareAt(move.to).piece.color,
                            board.squareAt(move.to), new MoveDirection(move));
                    if ((beats.size() != 0) && (beats.get(0).type != MoveType.SimpleMove)) {
                        return beats;
                    }
                }
                // null means the chain ends here or continueBeat was false.
                return null;
            }
            default:
                // Any other move type is rejected.
                throw new Exception();
        }
    }

    /**
     * Recursive search for next beats.
     * @param origin origin move
     * @param halt stop the chain at a promoting move
     * @return array of beat chains
     */
    public List<MoveChain> expandMove(Move origin, boolean halt) throws Exception {
        List<MoveChain> chains = new ArrayList<>();
        // When halt is set a promoting capture ends the chain without being applied, so it is not
        // undone either.
        if (halt && origin.promoted) {
            chains.add(new MoveChain(origin));
            return chains;
        }

        // Applies origin with continueBeat so the board shows it while its continuations are
        // explored.
        List<Move> beats = makeMove(origin, true);
        if (beats != null) {
            // Each continuation's chains are prefixed with origin. Example: if origin A can go on
            // with B, which ends, or with C, which leads to D, the result is [A,B] and [A,C,D].
            for (Move beat : beats) {
                List<MoveChain> continuation = expandMove(beat, halt);
                for (MoveChain chain : continuation) {
                    MoveChain newMcSeq = new MoveChain();
                    newMcSeq.moves.add(origin);
                    newMcSeq.moves.addAll(chain.moves);
                    chains.add(newMcSeq);
                }
            }
        } else {
            chains.add(new MoveChain(origin));
        }

        // Undoing origin after all recursion returns the board and taken to their state before
        // this call, since every deeper call has already undone its own move.
        unmakeMove(origin);

        return chains;
    }

    /**
     * Collect all legal move sequences.
     * @param side side to move
     * @return array of available MoveChain
     */
    @Override
    public List<MoveChain> legalSequences(Side side) throws Exception {
        List<MoveChain> result = new ArrayList<>();
        // Captures come back alone when any exist, so the result holds either all one-move simple
        // chains or all capture chains.
        List<Move> moves = generateMoves(side, null, null);
        for (Move mv : moves) {
            if (mv.type == MoveType.SimpleMove) {
                MoveChain mcSeq = new MoveChain();
                mcSeq.moves.add(mv);
                result.add(mcSeq);
            } else {
                // halt is false, so a capture chain goes on past a promotion.
                result.addAll(expandMove(mv, false));
            }
        }

        return result;
    }

    /**
     * For a king on one diagonal, keeps the landing squares from which another capture is
     * possible, checked on the board as it stands before the jump. If no landing allows another
     * capture, every landing is returned. Example: landings (3,3) and (4,4) in direction (1,1),
     * with only (4,4) having a follow-up, gives just (4,4).
     */
    public List<Move> filterJumps(Side side, Square square, int deltaX, int deltaY) {
        List<Move> jumps = collectJumps(side, square, deltaX, deltaY);
        List<Move> result = new ArrayList<>();

        for (Move jump : jumps) {
            Square square1 = board.squareAt(jump.to);
            List<Move> subJumps = new ArrayList<>();
            // Each branch checks the ray's own direction plus the two directions at right angles
            // to it, leaving out the way back.
            if ((deltaX == -1) && (deltaY == -1)) {
                subJumps = collectJumps(side, square1, -1, -1);
                subJumps.addAll(collectJumps(side, square1, -1, 1));
                subJumps.addAll(collectJumps(side, square1, 1, -1));
            } else if ((deltaX == 1) && (deltaY == 1)) {
                subJumps = collectJumps(side, square1, 1, 1);
                subJumps.addAll(collectJumps(side, square1, -1, 1));
                subJumps.addAll(collectJumps(side, square1, 1, -1));
            } else if ((deltaX == 1) && (deltaY == -1)) {
                subJumps = collectJumps(side, square1, 1, -1);
                subJumps.addAll(collectJumps(side, square1, 1, 1));
                subJumps.addAll(collectJumps(side, square1, -1, -1));
            } else if ((deltaX == -1) && (deltaY == 1)) {
                subJumps = collectJumps(side, square1, -1, 1);
                subJumps.addAll(collectJumps(side, square1, 1, 1));
                subJumps.addAll(collectJumps(side, square1, -1, -1));
            }

            if (subJumps.size() > 0) {
                result.add(jump);
            }
        }

        if (result.size() > 0) {
            return result;
        } else {
            return jumps;
        }
    }

    /**
     * Counting twin of filterJumps: the number of landings with a follow-up capture, or all
     * landings when none has one. Example: 3 landings with one follow-up gives 1, with no
     * follow-ups gives 3, and no landings gives 0.
     */
    public final int countCaptureBranches(Side side, Square square, int deltaX, int deltaY) {
        int branches = 0;

        List<Move> jumps = collectJumps(side, square, deltaX, deltaY);
        for (Move jump : jumps) {
            Square square1 = board.squareAt(jump.to);
            List<Move> subJumps = new ArrayList<>();
            if ((deltaX == -1) && (deltaY == -1)) {
                subJumps = collectJumps(side, square1, -1, -1);
                subJumps.addAll(collectJumps(side, square1, -1, 1));
                subJumps.addAll(collectJumps(side, square1, 1, -1));
            } else if ((deltaX == 1) && (deltaY == 1)) {
                subJumps = collectJumps(side, square1, 1, 1);
                subJumps.addAll(collectJumps(side, square1, -1, 1));
                subJumps.addAll(collectJumps(side, square1, 1, -1));
            } else if ((deltaX == 1) && (deltaY == -1)) {
                subJumps = collectJumps(side, square1, 1, -1);
                subJumps.addAll(collectJumps(side, square1, 1, 1));
                subJumps.addAll(collectJumps(side, square1, -1, -1));
            } else if ((deltaX == -1) && (deltaY == 1)) {
                subJumps = collectJumps(side, square1, -1, 1);
                subJumps.addAll(collectJumps(side, square1, 1, 1));
                subJumps.addAll(collectJumps(side, square1, -1, -1));
            }

            if (subJumps.size() > 0) {
                branches += 1;
            }
        }

        if (branches > 0) {
            return branches;
        } else {
            return jumps.size();
        }
    }

    /**
     * One SimpleMove per empty square along the ray, nearest first, until a piece or the edge; an
     * adjacent piece gives an empty list.
     */
    public List<Move> slideMoves(Square square, int deltaX, int deltaY) {
        List<Move> slides = new ArrayList<>();

        Square square1;
        Point cur = new Point(square.pos.col + deltaX, square.pos.row + deltaY);
        while (board.isOnBoard(cur)) {
            square1 = board.grid[cur.row][cur.col];
            if (square1.piece != null) {
                break;
            }
            slides.add(new Move(board, square.pos, cur, MoveType.SimpleMove));
            cur = new Point(cur.col + deltaX, cur.row + deltaY);
        }

        return slides;
    }

    @Override
    public void applySequence(MoveChain mcSeq) throws Exception {
        if (mcSeq == null) {
            throw new Exception("Argument exception");
        }
        // continueBeat is false, so each capture removes its piece at once and taken is left
        // untouched.
        for (Move mv : mcSeq.moves) {
            makeMove(mv, false);
        }
    }

    /**
     * Undo move
     *
     */
    @Override
    @SneakyThrows
    public void undoSequence(MoveChain mcSeq) {
        // An empty chain is rejected as well as null.
        if ((mcSeq == null) || mcSeq.moves.size() == 0) {
            throw new Exception("Argument exception");
        }
        // Moves are undone last first, so each is reversed on the board it left behind; in forward
        // order pieces would be moved back from squares already emptied.
        List<Move> reversed = new ArrayList<>(mcSeq.moves);
        Collections.reverse(reversed);
        for (Move mv : reversed) {
            unmakeMove(mv);
        }
    }

    /**
     * Reverses makeMove: the piece on to returns to from, promotion is cleared, and a captured
     * piece is restored from move.target.
     */
    @SneakyThrows
    public void unmakeMove(Move move) {
        if (move == null) {
            throw new Exception("Argument exception");
        }

        // The piece on to goes back to from and to is emptied, mirroring makeMove.
        Square square1 = board.squareAt(move.from);
        square1.updatePiece(board.squareAt(move.to).piece);
        board.squareAt(move.to).piece = null;

        // Promotion is cleared only when this move set it.
        if (move.promoted) {
            Stone stone = board.squareAt(move.from).piece;
            if (stone == null) throw new Exception("Checker is null.");
            stone.promoted = false;
        }

        // A capture made with continueBeat left its piece on the board.
        if ((move.type == MoveType.BeatMove) && !taken.remove(move)) {
            // move.target is put back only for a capture applied without continueBeat; the
            // taken.remove call above both tests for and clears a chain capture's entry.
            board.squareAt(move.captured).attachPiece(move.target);
        }
    }

    /**
     * A null board is rejected here, so the other methods use board without a null check.
     */
    public CheckersRules(Board board) throws Exception {
        if (board == null) throw new Exception("Argument exception");

        this.board = board;
    }

    /**
     * Find move in move list using 'to' and 'from' positions
     * @param moves move list
     * @param dest position matched against 'to'
     * @param source position matched against 'from'
     * @return matching move or null
     */
    @Override
    public Move findMove(List<Move> moves, Point source, Point dest) {
        // Only from and to are compared, so moves sharing both but differing in type or captured
        // piece resolve to the first one in the list.
        for (Move mv : moves) {
            if (mv.to.matches(dest) && mv.from.matches(source)) {
                return mv;
            }
        }
        return null;
    }
}
