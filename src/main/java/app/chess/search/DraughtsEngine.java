/*
 * Generates draughts moves on a 32-square board held in int bitboards, where bit n of a set stands
 * for square n. The four increment tables give each square's diagonal neighbour, with 32 as an
 * off-board index whose bit is 0. computeMoves is the entry point for the side to move: it runs
 * buildCaptureSequences for kings and buildManJumps for men, and falls back to
 * scoreQuietMovesForWhite or scoreQuietMovesForBlack only when no capture exists, keeping Move
 * objects with their notation. The record* and recordCapturesFor* methods produce the same
 * captures into a MoveBuffer for a fixed color, and applyMove and reverseMove XOR a chosen move
 * into or out of the bitboards. Every capture search removes each jumped piece from the opposing
 * set and adds it to capturedPieces, recurses, then restores both, while emptySquares keeps the
 * jumped square blocked. loadPosition rebuilds every board field under the lock and must run
 * before generation; the constructor ends by calling it with the starting position.
 */
package app.chess.search;

import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Draughts engine core: move generation, typed move storage, board state.
 */
public abstract class DraughtsEngine implements DraughtsRules {

    public boolean flag = false;
    public boolean stopped = false;
    public boolean extendForcedMoves = true;
    public long nodes;
    /**
     * Entry n is the single bit for square n, so entry 31 is the sign bit. Entry 32 is 0 and is
     * what every off-board lookup reads, which makes a test such as emptySquares & squareBit[32]
     * false and ends each slide and jump test at the board edge.
     */
    public static final int[] squareBit = {
        1,   2,   4,   8,   16,  32,  64,  128,
        256, 512, 1024, 2048, 4096, 8192, 16384, 32768,
        65536, 131072, 262144, 524288, 1048576, 2097152, 4194304, 8388608,
        16777216, 33554432, 67108864, 134217728, 268435456, 536870912, 1073741824, -2147483648, 0
    };

    /**
     * Neighbour one step toward column+1 and row-1 in squareCoords terms, or 32 when that step
     * leaves the board: square 8 (b6) maps to 5 (c7), and square 11 (h6) maps to 32. Index 32 maps
     * to itself, so a walk that reaches the sentinel stays on it.
     */
    public static final int[] incrementByOne = {
        32, 32, 32, 32, 0, 1, 2, 3,
        5, 6, 7, 32, 8, 9, 10, 11,
        13, 14, 15, 32, 16, 17, 18, 19,
        21, 22, 23, 32, 24, 25, 26, 27,
        32
    };

    /**
     * Neighbour toward column-1 and row-1, or 32 off board: square 5 (c7) maps to 0 (b8), while
     * square 12 (a5) on the left edge maps to 32.
     */
    public static final int[] doubleIncrement = {
        32, 32, 32, 32, 32, 0, 1, 2,
        4, 5, 6, 7, 32, 8, 9, 10,
        12, 13, 14, 15, 32, 16, 17, 18,
        20, 21, 22, 23, 32, 24, 25, 26,
        32
    };

    /**
     * Neighbour toward column+1 and row+1, or 32 off board: square 0 (b8) maps to 5 (c7), square 3
     * (h8) maps to 32, and every square of the last row, 28..31, maps to 32.
     */
    public static final int[] tripleIncrement = {
        5, 6, 7, 32, 8, 9, 10, 11,
        13, 14, 15, 32, 16, 17, 18, 19,
        21, 22, 23, 32, 24, 25, 26, 27,
        29, 30, 31, 32, 32, 32, 32, 32, 32
    };

    /**
     * Neighbour toward column-1 and row+1, or 32 off board: square 0 (b8) maps to 4 (a7), and 4
     * (a7) maps to 32.
     */
    public static final int[] quadrupleIncrement = {
        4, 5, 6, 7, 32, 8, 9, 10,
        12, 13, 14, 15, 32, 16, 17, 18,
        20, 21, 22, 23, 32, 24, 25, 26,
        28, 29, 30, 31, 32, 32, 32, 32, 32
    };

    /**
     * The order fixes the pairing with the jump tests: index 0 goes with the UpLeft tests, 1 with
     * UpRight, 2 with DownLeft and 3 with DownRight. buildCaptureSequences matches them by array
     * identity and the record* methods index incrementSets[1..3] directly, so reordering would
     * make a search slide along a different diagonal from the one its test scanned.
     */
    public static final int[][] incrementSets = {
        incrementByOne,
        doubleIncrement,
        tripleIncrement,
        quadrupleIncrement
    };

    /**
     * Per-square prefilter masks: a square is skipped when its mask shares no bit with the
     * opposing pieces. kingCaptureMask is used for kings and manCaptureMask for men.
     */
    public static final int[] kingCaptureMask = {
        8667680, 34144, 74432, 19022976,
        71442688, 8667904, 108032, 19022848,
        71442464, 8740960, 19054784, 38043776,
        35717408, 71500608, 27657888, 38011968,
        35660352, 90203520, 46187040, 75531328,
        16851520, 50545792, 101097728, 67387936,
        2245760, 6651904, 12722432, 8667680,
        19022976, 54820864, 111214592, 71442688
    };

    public static final int[] manCaptureMask = {
        32, 96, 192, 128, 256, 768, 1536, 1024,
        8224, 24672, 49344, 32896, 65792, 197376, 394752, 263168,
        2105344, 6316032, 12632064, 8421376, 16842752, 50528256, 101056512, 67371008,
        2097152, 6291456, 12582912, 8388608, 16777216, 50331648, 100663296, 67108864
    };

    /**
     * Names square n in move notation; computeMoves joins these with ':' into strings such as
     * "c3:e5".
     */
    public static final String[] pointNames = {
        "b8","d8","f8","h8","a7","c7","e7","g7","b6","d6","f6","h6",
        "a5","c5","e5","g5","b4","d4","f4","h4","a3","c3","e3","g3",
        "b2","d2","f2","h2","a1","c1","e1","g1"
    };

    /**
     * Each pair is {column, row} of square n. Row 0 holds squares 0..3 on rank 8 and row 7 holds
     * squares 28..31 on rank 1; square 0 is {1,0}, named "b8". The direction tables above are read
     * against these coordinates.
     */
    public static final byte[][] squareCoords = {
        {1,0},{3,0},{5,0},{7,0},{0,1},{2,1},{4,1},{6,1},
        {1,2},{3,2},{5,2},{7,2},{0,3},{2,3},{4,3},{6,3},
        {1,4},{3,4},{5,4},{7,4},{0,5},{2,5},{4,5},{6,5},
        {1,6},{3,6},{5,6},{7,6},{0,7},{2,7},{4,7},{6,7}
    };

    /** Which color to move: 1 = WHITE, 0 = BLACK */
    public int sideToMove;

    /** Bitboard of empty squares. Bit N set = square N is empty. */
    public int emptySquares;

    /** Bitboard of white pieces. */
    public int whitePieces;

    /** Bitboard of black pieces. */
    public int blackPieces;

    /** Bitboard of kings. */
    public int kingPieces;

    /** Bitboard of the pieces captured so far in the current jump sequence. */
    public int capturedPieces;

    /** Game state. */
    public GameState state;

    /** Killer moves per search depth (first and second from/to squares), tried first in move ordering. */
    public int[] bestFrom = new int[100];
    public int[] bestTo = new int[100];
    public int[] secondFrom = new int[100];
    public int[] secondTo = new int[100];

    /**
     * History scores indexed [color][from][to]: scoreQuietMovesForBlack reads ratings[0] and
     * scoreQuietMovesForWhite reads ratings[1]. A positive score sends the move through
     * MoveBuffer.addFirst, and any other score through add.
     */
    public short[][][] ratings = new short[2][32][32];
    /**
     * Uses the sideToMove encoding, 1 for white and 0 for black; computeMoves reads it when
     * choosing which win state to store.
     */
    public int playerColor;
    public CellTable table;
    /**
     * Copy of table.size taken once, at construction.
     */
    public int tableSize;
    /**
     * One buffer per search depth, 100 in all, the same bound as the killer arrays, so any depth
     * used to index them must stay below 100.
     */
    public MoveBuffer[] moveBuffers;
    /**
     * Filled by computeMoves together with moveNames, so moveNames.get(i) is
     * moves.get(i).notation.
     */
    public ArrayList<Move> moves;
    public ArrayList<String> moveNames;
    /**
     * Emptied by loadPosition each time a position is loaded.
     */
    public Stack<Move> moveStack;
    public DrawRuleTracker drawRules;
    
    public final Random random;
    /**
     * loadPosition adds each loaded position to both logs.
     */
    public final PositionTable primaryLog;
    public final PositionTable secondaryLog;
    
    /**
     * While true, loadPosition returns false without touching the board, and the constructor waits
     * for it to clear.
     */
    public boolean busy;
    public ReentrantLock lock;

    public DraughtsEngine(int tableCapacity, boolean playerIsBlack) {
        // playerIsBlack false gives 1 (white) and true gives 0, matching sideToMove.
        playerColor = !playerIsBlack ? 1 : 0;
        table = new CellTable(tableCapacity);
        tableSize = table.size;
        // Filled at construction, so every depth slot holds a buffer before any search uses it.
        moveBuffers = new MoveBuffer[100];
        for (int i = 0; i < moveBuffers.length; i++) {
            moveBuffers[i] = new MoveBuffer();
        }
        moves = new ArrayList<>(24);
        moveNames = new ArrayList<>();
        moveStack = new Stack<>();
        // Built before loadPosition runs, since loadPosition calls drawRules.updateMoveLimit.
        drawRules = new DrawRuleTracker(this);
        random = new Random();
        primaryLog = new PositionTable();
        secondaryLog = new PositionTable();
        busy = false;
        lock = new ReentrantLock();
        // Wait while another operation keeps the engine busy
        lock.lock();
        if (busy) {
            lock.unlock();
            try {
                // Polls every 100 ms without holding the lock, so another holder can take it and
                // clear busy; an interrupt ends the wait and sets the thread's interrupt flag
                // again instead of propagating.
                while (busy) {
                    Thread.sleep(100L);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The lock is taken again only to be released just after, so the constructor never
            // leaves it held.
            lock.lock();
        }
        lock.unlock();
        // Runs last because loadPosition uses the lock, the logs, the draw rules and the table
        // created above. The string puts 12 black men on squares 0..11, leaves 12..19 empty and 12
        // white men on 20..31, and the final 'w' gives white the move.
        loadPosition("bbbbbbbbbbbb........wwwwwwwwwwwww");
    }

    /**
     * computeMoves generates moves only in PLAY; loadPosition sets PLAY or DRAW, and computeMoves
     * may switch PLAY to a win when the side to move has no move.
     */
    public enum GameState {
        PLAY,
        WHITE_WIN,
        BLACK_WIN,
        DRAW,
        ENGINE_ANALISE;
    }

    /**
     * Rebuilds moves and moveNames for sideToMove. Each own piece whose capture mask meets an
     * opposing piece is searched with its origin square marked empty for that search, so a king
     * can slide across, or land back on, the square it left. Captures are compulsory: quiet moves
     * are generated only when the capture pass found none, and if there are still none the game
     * state becomes a win.
     */
    public final void computeMoves() {
        this.moves.clear();
        this.moveNames.clear();
        // Outside PLAY both lists stay empty, for example after loading a position that ends in
        // 'd'.
        if (state != GameState.PLAY) return;
        ArrayList<Move> list = moves;
        int own  = sideToMove == 1 ? whitePieces : blackPieces;
        int opp  = sideToMove == 1 ? blackPieces : whitePieces;

        for (int sq = 0; sq < 32; sq++) {
            int bit = squareBit[sq];
            if ((bit & own) != 0) {
                if ((kingPieces & bit) != 0) {
                    // The skip happens before the emptySquares toggle, so the pair of toggles
                    // around each search stays balanced.
                    if ((kingCaptureMask[sq] & opp) == 0) continue;
                    emptySquares = emptySquares ^ bit;
                    // A king passes its own bit as kingFromBit, while men in buildManJumps use 0.
                    buildCaptureSequences(sq, sq, bit, list, "");
                    // Puts the origin square back before the next piece is searched, so later
                    // pieces see it as occupied.
                    emptySquares = emptySquares ^ bit;
                } else {
                    if ((manCaptureMask[sq] & opp) == 0) continue;
                    emptySquares = emptySquares ^ bit;
                    buildManJumps(sq, sq, list, "");
                    emptySquares = emptySquares ^ bit;
                }
            }
        }
        if (this.moves.isEmpty()) {
            // A fresh buffer, not one from moveBuffers; depth 0 selects killer slot 0, which
            // affects only the order of the quiet moves.
            MoveBuffer buf = new MoveBuffer();
            if (sideToMove == 1) {
                if (this.moves.isEmpty()) {
                    scoreQuietMovesForWhite(buf, 0);
                    // The list runs from head.next until the buffer's sentinel node, and each
                    // BaseMove is wrapped in a Move.
                    for (MoveBuffer.ListNode node = buf.head.next; node != MoveBuffer.sentinel(buf); node = node.next) {
                        BaseMove bm = node.move;
                        this.moves.add(new Move(bm));
                    }
                }
                if (this.moves.isEmpty()) {
                    // The stored result also depends on playerColor: with white to move and no
                    // move, playerColor 1 gives BLACK_WIN and playerColor 0 gives WHITE_WIN.
                    state = playerColor == 1 ? GameState.BLACK_WIN : GameState.WHITE_WIN;
                }
            } else {
                if (this.moves.isEmpty()) {
                    scoreQuietMovesForBlack(buf, 0);
                    for (MoveBuffer.ListNode node = buf.head.next; node != MoveBuffer.sentinel(buf); node = node.next) {
                        BaseMove bm = node.move;
                        this.moves.add(new Move(bm));
                    }
                }
                if (this.moves.isEmpty()) {
                    // The rule for black: with black to move and no move, playerColor 0 gives
                    // BLACK_WIN and playerColor 1 gives WHITE_WIN.
                    state = (playerColor != 1) ? GameState.BLACK_WIN : GameState.WHITE_WIN;
                }
            }
        }
        // Names are appended in list order, keeping the two lists index-aligned.
        for (Move mv : this.moves) {
            moveNames.add(mv.notation);
        }
    }

    /**
     * Parses a 33-character draughts string and populates bitboards.
     *
     * Format (33 chars total):
     *   chars  0-31  : board state:
     *                    'w' = white man           'W' = white king
     *                    'b' = black man           'B' = black king
     *                    '.' = empty
     *   char  32     : side to move ('w' = WHITE, 'b' = BLACK), or 'd' for a drawn game
     *
     * Up to 12 white and 12 black pieces are allowed.
     * Populates whitePieces, blackPieces, kingPieces, emptySquares, sideToMove,
     *           resets capturedPieces, resets state to PLAY and clears move stacks.
     *
     * @return true if successful, false if the engine is busy or the string is malformed
     */
    public boolean loadPosition(String position) {
        // The lock covers the whole load, and the finally block releases it on every early return
        // of false as well.
        this.lock.lock();
        try {
            if (this.busy || position == null) return false;

            // Check characters
            if (!position.matches("[wWbB.]{32}[wbd]")) return false;
            StringBuilder begin = new StringBuilder(position);

            int whiteCount = 0, blackCount = 0;
            for (int sq = 0; sq < 32; sq++) {
                if (begin.charAt(sq) == 'w' || begin.charAt(sq) == 'W') whiteCount++;
                else if (begin.charAt(sq) == 'b' || begin.charAt(sq) == 'B') blackCount++;
            }
            // More than 12 pieces of one color is rejected; thirteen 'w' or 'W' characters, for
            // example, give false.
            if (whiteCount > 12 || blackCount > 12) return false;

            // capturedPieces must start at 0, because the man-jump recursions record a sequence
            // end only when capturedPieces is non-zero.
            this.whitePieces = this.blackPieces = this.kingPieces = this.capturedPieces = 0;

            for (int sq = 0; sq < 32; sq++) {
                if (begin.charAt(sq) == 'w') {
                    whitePieces = whitePieces | squareBit[sq];
                } else if (begin.charAt(sq) == 'W') {
                    whitePieces = whitePieces | squareBit[sq];
                    kingPieces = kingPieces | squareBit[sq];
                } else if (begin.charAt(sq) == 'b') {
                    blackPieces = blackPieces | squareBit[sq];
                } else if (begin.charAt(sq) == 'B') {
                    blackPieces = blackPieces | squareBit[sq];
                    kingPieces = kingPieces | squareBit[sq];
                }
            }

            // Every bit with neither color set counts as empty, so all squares holding no piece
            // get their bit set here.
            emptySquares = ~(blackPieces | whitePieces);

            // PLAY is set first so that computeMoves below can run. A final 'd' replaces it with
            // DRAW and leaves sideToMove at its previous value, and computeMoves then returns
            // empty lists.
            state = GameState.PLAY;
            if (begin.charAt(32) == 'w') {
                sideToMove = 1;
            } else if (begin.charAt(32) == 'b') {
                sideToMove = 0;
            } else {
                state = GameState.DRAW;
            }

            moveStack.clear();
            drawRules.updateMoveLimit();

            // Clear TT
            CellTable table = this.table;
            // Entries are reset field by field in place, so the table keeps its size and its entry
            // objects.
            for (int sq = 0; sq < table.size; sq++) {
                HashEntry[] cells = table.entries;
                if (cells[sq].keyA != 0) {
                    HashEntry entry = cells[sq];
                    entry.keyA = 0; 
                    entry.keyB = 0; 
                    entry.keyC = 0; 
                    entry.score = 0; 
                    entry.depth = 0;
                }
            }

            // Runs after state is set, so a position in which the side to move has no move
            // finishes loading with a win state instead of PLAY.
            computeMoves();
            // Both logs receive the newly loaded piece sets.
            primaryLog.add(whitePieces, blackPieces, kingPieces);
            secondaryLog.add(whitePieces, blackPieces, kingPieces);
            return true;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Lists every capture sequence of a king whose opposing pieces are in whitePieces, adding one
     * buf entry per final landing square. Each captured piece is taken out of whitePieces and
     * marked in capturedPieces while deeper jumps are explored, then put back, so on return both fields
     * hold their values on entry. emptySquares is not changed for captured pieces: their squares
     * stay blocked, so no piece is taken twice and no path runs through one.
     */
    public final void recordCaptureSequences(int from, int start, int kingFromBit, MoveBuffer buf) {
        int jumper;
        int[] out = new int[1];
        // out receives the square of the white piece to jump. It is shared by all four directions,
        // and each direction reads it right after its own test.
        if (canJumpUpLeft(from, out)) {
            jumper = out[0];
            // The jump test already found this square empty, so it yields at least one landing.
            int step = incrementByOne[jumper];
            // At most six empty squares can follow a jumped piece, since the longest diagonal, a1
            // to h8, holds eight squares.
            int[] landings = new int[6], continuing = new int[4];
            int bit = squareBit[jumper];
            // The toggle happens before the scan, so the continuation tests below no longer see
            // this piece as capturable.
            this.capturedPieces = this.capturedPieces ^ bit;
            this.whitePieces = this.whitePieces ^ bit;
            int ji = 0, li = 0;
            // Each empty square beyond the jumped piece is a landing; the scan stops at the next
            // piece or at the sentinel 32.
            while ((this.emptySquares & squareBit[step]) != 0) {
                landings[li++] = step;
                // Only the three directions other than straight back are tested, since the
                // backward scan would meet the piece just taken.
                if (canJumpUpLeft(step, null) || canJumpUpRight(step, null) || canJumpDownLeft(step, null)) {
                    continuing[ji++] = step;
                }
                step = incrementByOne[step];
            }
            // When no landing allows another jump, every landing ends its own move. When some do,
            // only those are followed and the others record nothing, so a sequence that can go on
            // is never cut short.
            if (ji == 0) {
                for (int i = 0; i < li; i++) {
                    int to = landings[i];
                    int lBit = squareBit[to];
                    // capturedPieces here holds every piece captured on the path, and capturedPieces &
                    // kingPieces holds the captured kings.
                    buf.add(start, to, kingFromBit, lBit, this.capturedPieces, this.capturedPieces & this.kingPieces);
                }
            } else {
                for (int i = 0; i < ji; i++) {
                    // start and kingFromBit pass through unchanged, so each recorded move keeps
                    // the king's original square.
                    recordCaptureSequences(continuing[i], start, kingFromBit, buf);
                }
            }
            // Undone before the next direction, so each direction sees a board without this
            // direction's capture.
            this.capturedPieces = this.capturedPieces ^ bit;
            this.whitePieces = this.whitePieces ^ bit;
        }
        if (canJumpUpRight(from, out)) {
            jumper = out[0];
            // incrementSets[1] is doubleIncrement, the table that canJumpUpRight scans.
            int step = incrementSets[1][jumper];
            int[] landings = new int[6], continuing = new int[4];
            int bit = squareBit[jumper];
            this.capturedPieces = this.capturedPieces ^ bit;
            this.whitePieces = this.whitePieces ^ bit;
            int ji = 0, li = 0;
            while ((this.emptySquares & squareBit[step]) != 0) {
                landings[li++] = step;
                // DownLeft, the way back along this diagonal, is left out.
                if (canJumpUpLeft(step, null) || canJumpUpRight(step, null) || canJumpDownRight(step, null)) {
                    continuing[ji++] = step;
                }
                step = incrementSets[1][step];
            }
            if (ji == 0) {
                for (int i = 0; i < li; i++) {
                    int to = landings[i];
                    int lBit = squareBit[to];
                    buf.add(start, to, kingFromBit, lBit, this.capturedPieces, this.capturedPieces & this.kingPieces);
                }
            } else {
                for (int i = 0; i < ji; i++) {
                    recordCaptureSequences(continuing[i], start, kingFromBit, buf);
                }
            }
            this.capturedPieces = this.capturedPieces ^ bit;
            this.whitePieces = this.whitePieces ^ bit;
        }
        if (canJumpDownLeft(from, out)) {
            jumper = out[0];
            // incrementSets[2] is tripleIncrement, matching canJumpDownLeft.
            int step = incrementSets[2][jumper];
            int[] landings = new int[6], continuing = new int[4];
            int bit = squareBit[jumper];
            this.capturedPieces = this.capturedPieces ^ bit;
            this.whitePieces = this.whitePieces ^ bit;
            int ji = 0, li = 0;
            while ((this.emptySquares & squareBit[step]) != 0) {
                landings[li++] = step;
                // UpRight, the way back, is left out.
                if (canJumpUpLeft(step, null) || canJumpDownLeft(step, null) || canJumpDownRight(step, null)) {
                    continuing[ji++] = step;
                }
                step = incrementSets[2][step];
            }
            if (ji == 0) {
                for (int i = 0; i < li; i++) {
                    int to = landings[i];
                    int lBit = squareBit[to];
                    buf.add(start, to, kingFromBit, lBit, this.capturedPieces, this.capturedPieces & this.kingPieces);
                }
            } else {
                for (int i = 0; i < ji; i++) {
                    recordCaptureSequences(continuing[i], start, kingFromBit, buf);
                }
            }
            this.capturedPieces = this.capturedPieces ^ bit;
            this.whitePieces = this.whitePieces ^ bit;
        }
        if (canJumpDownRight(from, out)) {
            jumper = out[0];
            // incrementSets[3] is quadrupleIncrement, matching canJumpDownRight.
            int step = incrementSets[3][jumper];
            int[] landings = new int[6], continuing = new int[4];
            int bit = squareBit[jumper];
            this.capturedPieces = this.capturedPieces ^ bit;
            this.whitePieces = this.whitePieces ^ bit;
            int ji = 0, li = 0;
            while ((this.emptySquares & squareBit[step]) != 0) {
                landings[li++] = step;
                // UpLeft, the way back, is left out.
                if (canJumpUpRight(step, null) || canJumpDownLeft(step, null) || canJumpDownRight(step, null)) {
                    continuing[ji++] = step;
                }
                step = incrementSets[3][step];
            }
            if (ji == 0) {
                for (int i = 0; i < li; i++) {
                    int to = landings[i];
                    int lBit = squareBit[to];
                    buf.add(start, to, kingFromBit, lBit, this.capturedPieces, this.capturedPieces & this.kingPieces);
                }
            } else {
                for (int i = 0; i < ji; i++) {
                    recordCaptureSequences(continuing[i], start, kingFromBit, buf);
                }
            }
            this.capturedPieces = this.capturedPieces ^ bit;
            this.whitePieces = this.whitePieces ^ bit;
        }
    }

    /**
     * Produces the same king capture sequences as recordCaptureSequences and
     * recordBlackCaptureSequences, but for sideToMove and as Move objects with notation added to
     * list. With white to move the black pieces are captured, and otherwise the white ones. path
     * carries the ':'-joined intermediate landing squares of the sequence so far.
     */
    public final void buildCaptureSequences(int from, int start, int kingFromBit, ArrayList<Move> list, String path) {
        int jumper;
        int[] out = new int[1];
        for (int[] inc : incrementSets) {
            // Each inc == check gates one test to its own direction, and short-circuiting means
            // only that test runs and writes out[0].
            boolean canJump = this.sideToMove == 1
                ? ((inc == incrementByOne) && canBlackJumpUpLeft(from, out))
                  || ((inc == doubleIncrement) && canBlackJumpUpRight(from, out))
                  || ((inc == tripleIncrement) && canBlackJumpDownLeft(from, out))
                  || ((inc == quadrupleIncrement) && canBlackJumpDownRight(from, out))
                : ((inc == incrementByOne) && canJumpUpLeft(from, out))
                  || ((inc == doubleIncrement) && canJumpUpRight(from, out))
                  || ((inc == tripleIncrement) && canJumpDownLeft(from, out))
                  || ((inc == quadrupleIncrement) && canJumpDownRight(from, out));
            if (!canJump) continue;
            jumper = out[0];
            int step = inc[jumper];
            int[] landings = new int[6], continuing = new int[4];
            int bit = squareBit[jumper];
            // Only the captured side's set loses the piece; emptySquares keeps its square blocked.
            if (this.sideToMove == 1) blackPieces = blackPieces ^ bit;
            else whitePieces = whitePieces ^ bit;
            capturedPieces = capturedPieces ^ bit;
            int li = 0, ti = 0;
            while ((emptySquares & squareBit[step]) != 0) {
                landings[li++] = step;
                // All four directions are tested here, including the way back. That scan meets the
                // piece just captured, now out of the opposing set but not empty, so it never
                // succeeds.
                boolean canContinue = this.sideToMove == 1
                    ? (canBlackJumpUpLeft(step, null) || canBlackJumpUpRight(step, null)
                       || canBlackJumpDownLeft(step, null) || canBlackJumpDownRight(step, null))
                    : (canJumpUpLeft(step, null) || canJumpUpRight(step, null)
                       || canJumpDownLeft(step, null) || canJumpDownRight(step, null));
                if (canContinue) continuing[ti++] = step;
                step = inc[step];
            }
            if (ti == 0) {
                for (int i = 0; i < li; i++) {
                    int to = landings[i];
                    BaseMove bm = new BaseMove(start, to, kingFromBit, squareBit[to], capturedPieces, capturedPieces & kingPieces);
                    // Start a1, one intermediate stop at e5 and a final landing on g3, for
                    // example, give "a1:e5:g3".
                    String mv = pointNames[start] + path + ":" + pointNames[landings[i]];
                    list.add(new Move(bm, mv));
                }
            } else {
                for (int i = 0; i < ti; i++) {
                    String sfx = pointNames[continuing[i]];
                    // Each continuing square is appended to the path before the search descends.
                    buildCaptureSequences(continuing[i], start, kingFromBit, list, path + ":" + sfx);
                }
            }
            // Undoes the capture, so the next direction and the caller see the board as it was on
            // entry.
            if (this.sideToMove == 1) blackPieces = blackPieces ^ bit;
            else whitePieces = whitePieces ^ bit;
            capturedPieces = capturedPieces ^ bit;
        }
    }

    /**
     * Lists the capture sequences of a black man, which jumps white pieces one square at a time in
     * all four directions, backwards included; recordCapturesForBlack starts it with from equal to
     * start. Each jump removes the piece from whitePieces and adds it to capturedPieces for the
     * deeper search, then restores both.
     */
    public void recordWhiteJumps(int from, int start, MoveBuffer buf) {
        boolean quiet = true;
        for (int[] inc : incrementSets) {
            // An off-board step gives 32 and squareBit[32] is 0, so jumps over or onto the edge
            // fail the test below without a bounds check.
            int mid = inc[from];
            int landing = inc[mid];
            int mBit = squareBit[mid];
            int lBit = squareBit[landing];
            // A piece already captured is out of whitePieces and cannot be jumped twice, and its
            // square is not empty, so it cannot be landed on.
            if ((this.whitePieces & mBit) != 0 && (this.emptySquares & lBit) != 0) {
                quiet = false;
                this.capturedPieces = this.capturedPieces ^ mBit;
                this.whitePieces = this.whitePieces ^ mBit;
                // Squares 28..31 are black's crowning row.
                if (landing > 27) {
                    // The man is now a king, so the sequence continues by king rules; from the
                    // last row only the two upward directions can hold a jump.
                    if (canJumpUpLeft(landing, null) || canJumpUpRight(landing, null)) {
                        recordCaptureSequences(landing, start, 0, buf);
                    } else {
                        // The landing bit goes in as the king bit with kingFromBit 0, which crowns
                        // the man where it stops.
                        buf.add(start, landing, 0, lBit, this.capturedPieces, this.capturedPieces & this.kingPieces);
                    }
                } else {
                    // Not crowned, so the search continues as a man from the landing square.
                    recordWhiteJumps(landing, start, buf);
                }
                this.capturedPieces = this.capturedPieces ^ mBit;
                this.whitePieces = this.whitePieces ^ mBit;
            }
        }
        // A square with no further jump ends a sequence, but only if something was captured on the
        // way. At the top-level call capturedPieces is 0 and nothing is recorded, which depends on
        // capturedPieces being 0 whenever no search is in progress.
        if (quiet && this.capturedPieces != 0) {
            buf.add(start, from, 0, 0, this.capturedPieces, this.capturedPieces & this.kingPieces);
        }
    }

    /**
     * Man capture sequences for sideToMove, as Move objects with notation; the logic is that of
     * recordWhiteJumps and recordBlackJumps, with the captured side picked by sideToMove. path
     * holds ':' plus each landing reached so far.
     */
    public void buildManJumps(int from, int start, ArrayList<Move> list, String path) {
        boolean quiet = true;
        for (int[] inc : incrementSets) {
            int mid = inc[from];
            int landing = inc[mid];
            int mBit = squareBit[mid];
            int lBit = squareBit[landing];
            // With white to move, a black piece must sit on the adjacent square with an empty
            // square beyond it; with black to move, a white piece.
            boolean valid = this.sideToMove == 1
                ? (this.blackPieces & mBit) != 0 && (this.emptySquares & lBit) != 0
                : (this.whitePieces & mBit) != 0 && (this.emptySquares & lBit) != 0;
            if (valid) {
                quiet = false;
                if (this.sideToMove == 1) blackPieces = blackPieces ^ mBit;
                else whitePieces = whitePieces ^ mBit;
                capturedPieces = capturedPieces ^ mBit;
                // White crowns on row 0 (squares 0..3), and black on row 7 (squares 28..31).
                boolean promote = this.sideToMove == 1 ? (landing < 4) : (landing > 27);
                if (promote) {
                    // Only the directions leading away from the crowning row are checked, since
                    // the other two leave the board.
                    if (this.sideToMove == 1
                            ? (canBlackJumpDownLeft(landing, null) || canBlackJumpDownRight(landing, null))
                            : (canJumpUpLeft(landing, null) || canJumpUpRight(landing, null))) {
                        String sfx = pointNames[landing];
                        // Crowned mid-capture: the rest of the sequence is searched as a king,
                        // with kingFromBit 0 and the crowning square already in the path.
                        buildCaptureSequences(landing, start, 0, list, path + ":" + sfx);
                    } else {
                        // The man stops on the crowning row, and lBit goes in as the king bit.
                        BaseMove bm = new BaseMove(start, landing, 0, lBit, capturedPieces, capturedPieces & kingPieces);
                        String mv = pointNames[start] + path + ":" + pointNames[landing];
                        list.add(new Move(bm, mv));
                    }
                } else {
                    String sfx = pointNames[landing];
                    buildManJumps(landing, start, list, path + ":" + sfx);
                }
                if (this.sideToMove == 1) blackPieces = blackPieces ^ mBit;
                else whitePieces = whitePieces ^ mBit;
                capturedPieces = capturedPieces ^ mBit;
            }
        }
        // A square with no further jump ends the sequence, and path already ends with this square.
        // A white man on c3 (21) jumping a black man on d4 (17) reaches e5 (14), for example, and
        // with no further jump it is listed as "c3:e5".
        if (quiet && this.capturedPieces != 0) {
            BaseMove bm = new BaseMove(start, from, 0, 0, capturedPieces, capturedPieces & kingPieces);
            String mv = pointNames[start] + path;
            list.add(new Move(bm, mv));
        }
    }

    /**
     * Plays move for color by XOR: the moving piece's bit leaves from and appears on to,
     * move.flags is XORed out of the opposing set, and move.hash is XORed into kingPieces. A white
     * move from 21 to 17, for example, flips bits 21 and 17 of whitePieces, and it changes nothing
     * else when flags and hash are 0.
     */
    public void applyMove(BaseMove move, int color) {
        if (color == 1) {
            whitePieces = whitePieces ^ (squareBit[move.from] ^ squareBit[move.to]);
            blackPieces = blackPieces ^ move.flags;
        } else {
            blackPieces = blackPieces ^ (squareBit[move.from] ^ squareBit[move.to]);
            whitePieces = whitePieces ^ move.flags;
        }
        // Recomputed from both sets, so any emptySquares toggle still in place is overwritten.
        emptySquares = ~(blackPieces | whitePieces);
        kingPieces = kingPieces ^ move.hash;
    }

    /**
     * Fills buf with the capture moves of the black pieces: kings go through
     * recordCaptureSequences, men through recordWhiteJumps. A king passes its origin bit as
     * kingFromBit.
     */
    public void recordCapturesForBlack(MoveBuffer buf) {
        for (int sq = 0; sq < 32; sq++) {
            int bit = squareBit[sq];
            if ((this.blackPieces & bit) != 0) {
                if ((this.kingPieces & bit) != 0) {
                    // The skip comes before the toggle, keeping the two toggles paired.
                    if ((kingCaptureMask[sq] & this.whitePieces) == 0) continue;
                    // The origin is emptied so the moving piece does not block its own path.
                    emptySquares ^= bit;
                    recordCaptureSequences(sq, sq, bit, buf);
                } else {
                    if ((manCaptureMask[sq] & this.whitePieces) == 0) continue;
                    this.emptySquares ^= bit;
                    recordWhiteJumps(sq, sq, buf);
                }
                // One restore serves both the king and the man branch.
                this.emptySquares ^= bit;
            }
        }
    }

    /**
     * Adds black's non-capturing moves to buf. A king slides along each of the four diagonals
     * while squares are empty and adds every square passed, while a man steps one square toward
     * row+1. Each move scores 16000 if it matches the first killer at depth, 15000 if it matches
     * the second, and otherwise its ratings[0] history value.
     */
    public void scoreQuietMovesForBlack(MoveBuffer buf, int depth) {
        int bits = blackPieces;
        short score;
        int sq = 0;
        // Walks the set bits by shifting bits right and counting sq, and stops as soon as no
        // higher black piece remains.
        while (bits != 0) {
            if ((bits & 1) != 0) {
                int bit = squareBit[sq];
                if ((kingPieces & bit) != 0) {
                    int to = incrementByOne[sq];
                    // For a king, bit (origin) and tmp (destination) are both passed as king bits.
                    int tmp = squareBit[to];
                    while ((emptySquares & tmp) != 0) {
                        if (sq == bestFrom[depth] && to == bestTo[depth]) {score = 16000;}
                        else if (sq == secondFrom[depth] && to == secondTo[depth]) {score = 15000;}
                        else {
                            score = ratings[0][sq][to];
                        }
                        if (score > 0) buf.addFirst(sq, to, bit, tmp, score);
                        else buf.add(sq, to, bit, tmp, score);
                        to = incrementByOne[to];
                        tmp = squareBit[to];
                    }
                    to = doubleIncrement[sq];
                    tmp = squareBit[to];
                    while ((emptySquares & tmp) != 0) {
                        if (sq == bestFrom[depth] && to == bestTo[depth]) {score = 16000;}
                        else if (sq == secondFrom[depth] && to == secondTo[depth]) {score = 15000;}
                        else {
                            score = ratings[0][sq][to];
                        }
                        if (score > 0) buf.addFirst(sq, to, bit, tmp, score);
                        else buf.add(sq, to, bit, tmp, score);
                        to = doubleIncrement[to];
                        tmp = squareBit[to];
                    }
                    to = tripleIncrement[sq];
                    tmp = squareBit[to];
                    while ((emptySquares & tmp) != 0) {
                        if (sq == bestFrom[depth] && to == bestTo[depth]) {score = 16000;}
                        else if (sq == secondFrom[depth] && to == secondTo[depth]) {score = 15000;}
                        else {
                            score = ratings[0][sq][to];
                        }
                        if (score > 0) buf.addFirst(sq, to, bit, tmp, score);
                        else buf.add(sq, to, bit, tmp, score);
                        to = tripleIncrement[to];
                        tmp = squareBit[to];
                    }
                    to = quadrupleIncrement[sq];
                    tmp = squareBit[to];
                    while ((emptySquares & tmp) != 0) {
                        if (sq == bestFrom[depth] && to == bestTo[depth]) {score = 16000;}
                        else if (sq == secondFrom[depth] && to == secondTo[depth]) {score = 15000;}
                        else {
                            score = ratings[0][sq][to];
                        }
                        if (score > 0) buf.addFirst(sq, to, bit, tmp, score);
                        else buf.add(sq, to, bit, tmp, score);
                        to = quadrupleIncrement[to];
                        tmp = squareBit[to];
                    }
                } else {
                    // Men move only toward row+1, through tripleIncrement and quadrupleIncrement.
                    int to = tripleIncrement[sq];
                    int tmp = squareBit[to];
                    if ((emptySquares & tmp) != 0) {
                        // The destination bit is kept as the crowning bit only on row 7: square 25
                        // (d2) to 30 (e1) keeps bit 30, while any destination of 27 or below
                        // clears it.
                        if (to <= 27) tmp = 0;
                        if (sq == bestFrom[depth] && to == bestTo[depth]) {score = 16000;}
                        else if (sq == secondFrom[depth] && to == secondTo[depth]) {score = 15000;}
                        else {
                            score = ratings[0][sq][to];
                        }
                        if (score > 0) buf.addFirst(sq, to, 0, tmp, score);
                        else buf.add(sq, to, 0, tmp, score);
                    }
                    to = quadrupleIncrement[sq];
                    tmp = squareBit[to];
                    if ((emptySquares & tmp) != 0) {
                        if (to <= 27) tmp = 0;
                        if (sq == bestFrom[depth] && to == bestTo[depth]) {score = 16000;}
                        else if (sq == secondFrom[depth] && to == secondTo[depth]) {score = 15000;}
                        else {
                            score = ratings[0][sq][to];
                        }
                        if (score > 0) buf.addFirst(sq, to, 0, tmp, score);
                        else buf.add(sq, to, 0, tmp, score);
                    }
                }
            }
            // The shift is unsigned because square 31 is the sign bit; a signed shift would keep a
            // negative value negative and never reach 0.
            bits >>>= 1;
            ++sq;
        }
        // finish runs once, after every black piece has been added.
        buf.finish();
    }

    /**
     * Looks along the diagonal from {@code sq} for a white piece followed by an empty square.
     *
     * @param sq  Square from which the diagonal is scanned.
     * @param out If not null, receives the square of the white piece.
     * @return true if such a capture is possible.
     */
    public final boolean canJumpUpLeft(int sq, int[] out) {
        // Squares 0..7 lie on rows 0 and 1, which leave no room for a jump two rows up.
        if (sq < 8) return false;
        int mid = incrementByOne[sq];
        while ((this.emptySquares & squareBit[mid]) != 0) mid = incrementByOne[mid];
        // A scan that reaches the sentinel ends with mid at 32, and squareBit[32] is 0, so the
        // test fails.
        if ((this.whitePieces & squareBit[mid]) == 0
                || (this.emptySquares & squareBit[incrementByOne[mid]]) == 0) {
            return false;
        }
        // out is optional: continuation checks pass null because they need only the answer.
        if (out != null) out[0] = mid;
        return true;
    }

    /**
     * Mirror of recordCaptureSequences with the colors swapped: it finds a white king's sequences
     * over black pieces, removes each jumped piece from blackPieces during the deeper search, and
     * records one buf entry per final landing.
     */
    public final void recordBlackCaptureSequences(int from, int start, int kingFromBit, MoveBuffer buf) {
        int jumper;
        int[] out = new int[1];
        if (canBlackJumpUpLeft(from, out)) {
            jumper = out[0];
            int step = incrementByOne[jumper];
            int[] landings = new int[6], continuing = new int[4];
            int bit = squareBit[jumper];
            this.capturedPieces = this.capturedPieces ^ bit;
            this.blackPieces = this.blackPieces ^ bit;
            int ji = 0, li = 0;
            while ((this.emptySquares & squareBit[step]) != 0) {
                landings[li++] = step;
                // Three directions are tested, leaving out the way back.
                if (canBlackJumpUpLeft(step, null) || canBlackJumpUpRight(step, null) || canBlackJumpDownLeft(step, null)) {
                    continuing[ji++] = step;
                }
                step = incrementByOne[step];
            }
            // The same rule applies: landings end moves only when none of them can continue.
            if (ji == 0) {
                for (int i = 0; i < li; i++) {
                    int to = landings[i];
                    int lBit = squareBit[to];
                    buf.add(start, to, kingFromBit, lBit, this.capturedPieces, this.capturedPieces & this.kingPieces);
                }
            } else {
                for (int i = 0; i < ji; i++) {
                    recordBlackCaptureSequences(continuing[i], start, kingFromBit, buf);
                }
            }
            // Restored before the next direction is tried.
            this.capturedPieces = this.capturedPieces ^ bit;
            this.blackPieces = this.blackPieces ^ bit;
        }
        if (canBlackJumpUpRight(from, out)) {
            jumper = out[0];
            int step = incrementSets[1][jumper];
            int[] landings = new int[6], continuing = new int[4];
            int bit = squareBit[jumper];
            this.capturedPieces = this.capturedPieces ^ bit;
            this.blackPieces = this.blackPieces ^ bit;
            int ji = 0, li = 0;
            while ((this.emptySquares & squareBit[step]) != 0) {
                landings[li++] = step;
                if (canBlackJumpUpLeft(step, null) || canBlackJumpUpRight(step, null) 
                        || canBlackJumpDownRight(step, null)) {
                    continuing[ji++] = step;
                }
                step = incrementSets[1][step];
            }
            if (ji == 0) {
                for (int i = 0; i < li; i++) {
                    int to = landings[i];
                    int lBit = squareBit[to];
                    buf.add(start, to, kingFromBit, lBit, this.capturedPieces, this.capturedPieces & this.kingPieces);
                }
            } else {
                for (int i = 0; i < ji; i++) {
                    recordBlackCaptureSequences(continuing[i], start, kingFromBit, buf);
                }
            }
            this.capturedPieces = this.capturedPieces ^ bit;
            this.blackPieces = this.blackPieces ^ bit;
        }
        if (canBlackJumpDownLeft(from, out)) {
            jumper = out[0];
            int step = incrementSets[2][jumper];
            int[] landings = new int[6], continuing = new int[4];
            int bit = squareBit[jumper];
            this.capturedPieces = this.capturedPieces ^ bit;
            this.blackPieces = this.blackPieces ^ bit;
            int ji = 0, li = 0;
            while ((this.emptySquares & squareBit[step]) != 0) {
                landings[li++] = step;
                if (canBlackJumpUpLeft(step, null) || canBlackJumpDownLeft(step, null)
                        || canBlackJumpDownRight(step, null)) {
                    continuing[ji++] = step;
                }
                step = incrementSets[2][step];
            }
            if (ji == 0) {
                for (int i = 0; i < li; i++) {
                    int to = landings[i];
                    int lBit = squareBit[to];
                    buf.add(start, to, kingFromBit, lBit, this.capturedPieces, this.capturedPieces & this.kingPieces);
                }
            } else {
                for (int i = 0; i < ji; i++) {
                    recordBlackCaptureSequences(continuing[i], start, kingFromBit, buf);
                }
            }
            this.capturedPieces = this.capturedPieces ^ bit;
            this.blackPieces = this.blackPieces ^ bit;
        }
        if (canBlackJumpDownRight(from, out)) {
            jumper = out[0];
            int step = incrementSets[3][jumper];
            int[] landings = new int[6], continuing = new int[4];
            int bit = squareBit[jumper];
            this.capturedPieces = this.capturedPieces ^ bit;
            this.blackPieces = this.blackPieces ^ bit;
            int ji = 0, li = 0;
            while ((this.emptySquares & squareBit[step]) != 0) {
                landings[li++] = step;
                if (canBlackJumpUpRight(step, null) || canBlackJumpDownLeft(step, null)
                        || canBlackJumpDownRight(step, null)) {
                    continuing[ji++] = step;
                }
                step = incrementSets[3][step];
            }
            if (ji == 0) {
                for (int i = 0; i < li; i++) {
                    int to = landings[i];
                    int lBit = squareBit[to];
                    buf.add(start, to, kingFromBit, lBit, this.capturedPieces, this.capturedPieces & this.kingPieces);
                }
            } else {
                for (int i = 0; i < ji; i++) {
                    recordBlackCaptureSequences(continuing[i], start, kingFromBit, buf);
                }
            }
            this.capturedPieces = this.capturedPieces ^ bit;
            this.blackPieces = this.blackPieces ^ bit;
        }
    }

    /**
     * Mirror of recordWhiteJumps for a white man capturing black pieces: it crowns on row 0 and
     * then continues by king rules toward row+1.
     */
    public void recordBlackJumps(int from, int start, MoveBuffer buf) {
        boolean quiet = true;
        for (int[] inc : incrementSets) {
            int mid = inc[from];
            int landing = inc[mid];
            int mBit = squareBit[mid];
            int lBit = squareBit[landing];
            if ((this.blackPieces & mBit) != 0 && (this.emptySquares & lBit) != 0) {
                quiet = false;
                capturedPieces = capturedPieces ^ mBit;
                blackPieces = blackPieces ^ mBit;
                // Squares 0..3 crown a white man.
                if (landing < 4) {
                    // From row 0, only the two downward directions can hold a jump.
                    if (canBlackJumpDownLeft(landing, null) || canBlackJumpDownRight(landing, null)) {
                        recordBlackCaptureSequences(landing, start, 0, buf);
                    } else {
                        buf.add(start, landing, 0, lBit, capturedPieces, capturedPieces & kingPieces);
                    }
                } else {
                    recordBlackJumps(landing, start, buf);
                }
                capturedPieces = capturedPieces ^ mBit;
                blackPieces = blackPieces ^ mBit;
            }
        }
        // The same end rule as recordWhiteJumps, which relies on capturedPieces being 0 at the top
        // call.
        if (quiet && capturedPieces != 0) {
            buf.add(start, from, 0, 0, capturedPieces, capturedPieces & kingPieces);
        }
    }

    /**
     * Applies the same XORs as applyMove, so calling it with the same move and color after
     * applyMove restores whitePieces, blackPieces and kingPieces. The different grouping of the
     * XORs does not change the result.
     */
    public void reverseMove(BaseMove move, int color) {
        if (color == 1) {
            whitePieces = whitePieces ^ (squareBit[move.from] ^ squareBit[move.to]);
            blackPieces = blackPieces ^ move.flags;
        } else {
            blackPieces = blackPieces ^ squareBit[move.from] ^ squareBit[move.to];
            whitePieces = whitePieces ^ move.flags;
        }
        // Rebuilt from the restored sets rather than undone separately.
        emptySquares = ~(blackPieces | whitePieces);
        kingPieces = kingPieces ^ move.hash;
    }

    /**
     * Fills buf with the capture moves of the white pieces, using the same toggle pairing as
     * recordCapturesForBlack.
     */
    public void recordCapturesForWhite(MoveBuffer buf) {
        for (int i = 0; i < 32; i++) {
            int bit = squareBit[i];
            if ((this.whitePieces & bit) != 0) {
                if ((this.kingPieces & bit) != 0) {
                    if ((kingCaptureMask[i] & this.blackPieces) == 0) continue;
                    this.emptySquares ^= bit;
                    // A white king passes its own bit as kingFromBit.
                    recordBlackCaptureSequences(i, i, bit, buf);
                } else {
                    if ((manCaptureMask[i] & this.blackPieces) == 0) continue;
                    this.emptySquares ^= bit;
                    this.recordBlackJumps(i, i, buf);
                }
                this.emptySquares ^= bit;
            }
        }
    }

    /**
     * Mirror of scoreQuietMovesForBlack for the white pieces: men step toward lower square numbers, and
     * history scores come from ratings[1].
     */
    public void scoreQuietMovesForWhite(MoveBuffer buf, int depth) {
        int bits = this.whitePieces;
        short score;
        int sq = 0;
        while (bits != 0) {
            if ((bits & 1) != 0) {
                int bit = squareBit[sq];
                if ((kingPieces & bit) != 0) {
                    int to = incrementByOne[sq];
                    int tmp = squareBit[to];
                    while ((emptySquares & tmp) != 0) {
                        if (sq == bestFrom[depth] && to == bestTo[depth]) {
                            score = 16000;
                        } else if (sq == secondFrom[depth] && to== secondTo[depth]) {
                            score = 15000;
                        } else {
                            score = ratings[1][sq][to];
                        }
                        if (score > 0) buf.addFirst(sq, to, bit, tmp, score);
                        else buf.add(sq, to, bit, tmp, score);
                        to = incrementByOne[to];
                        tmp = squareBit[to];
                    }
                    to = doubleIncrement[sq];
                    tmp = squareBit[to];
                    while ((emptySquares & tmp) != 0) {
                        if (sq == bestFrom[depth] && to == bestTo[depth]) {
                            score = 16000;
                        } else if (sq == secondFrom[depth] && to == secondTo[depth]) {
                            score = 15000;
                        } else {
                            score = ratings[1][sq][to];
                        }
                        if (score > 0) buf.addFirst(sq, to, bit, tmp, score);
                        else buf.add(sq, to, bit, tmp, score);
                        to = doubleIncrement[to];
                        tmp = squareBit[to];
                    }
                    to = tripleIncrement[sq];
                    tmp = squareBit[to];
                    while ((emptySquares & tmp) != 0) {
                        if (sq == bestFrom[depth] && to == bestTo[depth]) {
                            score = 16000;
                        } else if (sq == secondFrom[depth] && to == secondTo[depth]) {
                            score = 15000;
                        } else {
                            score = ratings[1][sq][to];
                        }
                        if (score > 0) buf.addFirst(sq, to, bit, tmp, score);
                        else buf.add(sq, to, bit, tmp, score);
                        to = tripleIncrement[to];
                        tmp = squareBit[to];
                    }
                    to = quadrupleIncrement[sq];
                    tmp = squareBit[to];
                    while ((emptySquares & tmp) != 0) {
                        if (sq == bestFrom[depth] && to == bestTo[depth]) {
                            score = 16000;
                        } else if (sq == secondFrom[depth] && to == secondTo[depth]) {
                            score = 15000;
                        } else {
                            score = ratings[1][sq][to];
                        }
                        if (score > 0) buf.addFirst(sq, to, bit, tmp, score);
                        else buf.add(sq, to, bit, tmp, score);
                        to = quadrupleIncrement[to];
                        tmp = squareBit[to];
                    }
                } else {
                    // Men step toward row-1, through incrementByOne and doubleIncrement.
                    int to = incrementByOne[sq];
                    int tmp = squareBit[to];
                    if ((emptySquares & tmp) != 0) {
                        // The crowning bit is kept only on row 0: square 5 (c7) to 1 (d8) keeps
                        // bit 1, while any destination of 4 or above clears it.
                        if (to >= 4) tmp = 0;
                        if (sq == bestFrom[depth] && to == bestTo[depth]) {
                            score = 16000;
                        } else if (sq == secondFrom[depth] && to == secondTo[depth]) {
                            score = 15000;
                        } else {
                            score = ratings[1][sq][to];
                        }
                        if (score > 0) buf.addFirst(sq, to, 0, tmp, score);
                        else buf.add(sq, to, 0, tmp, score);
                    }
                    to = doubleIncrement[sq];
                    tmp = squareBit[to];
                    if ((emptySquares & tmp) != 0) {
                        if (to >= 4) tmp = 0;
                        if (sq == bestFrom[depth] && to == bestTo[depth]) {
                            score = 16000;
                        } else if (sq == secondFrom[depth] && to == secondTo[depth]) {
                            score = 15000;
                        } else {
                            score = ratings[1][sq][to];
                        }
                        if (score > 0) buf.addFirst(sq, to, 0, tmp, score);
                        else buf.add(sq, to, 0, tmp, score);
                    }
                }
            }
            // The shift is unsigned for the same sign-bit reason as in scoreQuietMovesForBlack.
            bits >>>= 1;
            ++sq;
        }
        // Called once, after all white pieces are scanned.
        buf.finish();
    }

    public final boolean canJumpUpRight(int sq, int[] out) {
        // Below 9 no jump fits: rows 0 and 1 lack room, and square 8 (b6) steps to 4 (a7) and then
        // off the board.
        if (sq < 9) return false;
        int mid = doubleIncrement[sq];
        while ((this.emptySquares & squareBit[mid]) != 0) mid = doubleIncrement[mid];
        if ((this.whitePieces & squareBit[mid]) == 0
                || (this.emptySquares & squareBit[doubleIncrement[mid]]) == 0) {
            return false;
        }
        if (out != null) out[0] = mid;
        return true;
    }

    public final boolean canJumpDownLeft(int sq, int[] out) {
        // Square 23 (g3) steps to 27 (h2) and then off the board, and squares 24..31 lack two rows
        // below them.
        if (sq > 22) return false;
        int mid = tripleIncrement[sq];
        while ((this.emptySquares & squareBit[mid]) != 0) mid = tripleIncrement[mid];
        if ((this.whitePieces & squareBit[mid]) == 0
                || (this.emptySquares & squareBit[tripleIncrement[mid]]) == 0) {
            return false;
        }
        if (out != null) out[0] = mid;
        return true;
    }

    public final boolean canJumpDownRight(int sq, int[] out) {
        // Squares 24..31 sit on rows 6 and 7, with no room for a two-row jump downward.
        if (sq > 23) return false;
        int mid = quadrupleIncrement[sq];
        while ((this.emptySquares & squareBit[mid]) != 0) mid = quadrupleIncrement[mid];
        if ((this.whitePieces & squareBit[mid]) == 0
                || (this.emptySquares & squareBit[quadrupleIncrement[mid]]) == 0) {
            return false;
        }
        if (out != null) out[0] = mid;
        return true;
    }

    public final boolean canBlackJumpUpLeft(int sq, int[] out) {
        // The same bound and scan as canJumpUpLeft, but it looks for a black piece.
        if (sq < 8) return false;
        int mid = incrementByOne[sq];
        while ((this.emptySquares & squareBit[mid]) != 0) mid = incrementByOne[mid];
        if ((this.blackPieces & squareBit[mid]) == 0
                || (this.emptySquares & squareBit[incrementByOne[mid]]) == 0) {
            return false;
        }
        if (out != null) out[0] = mid;
        return true;
    }

    /**
     * Looks along the diagonal from {@code sq} for a black piece followed by an empty square.
     *
     * @param sq  Square from which the diagonal is scanned.
     * @param out If not null, receives the square of the black piece.
     * @return true if such a capture is possible.
     */
    public final boolean canBlackJumpUpRight(int sq, int[] out) {
        // The same cutoff at 9 as canJumpUpRight.
        if (sq < 9) return false;
        int mid = doubleIncrement[sq];
        while ((this.emptySquares & squareBit[mid]) != 0) mid = doubleIncrement[mid];
        if ((this.blackPieces & squareBit[mid]) == 0
                || (this.emptySquares & squareBit[doubleIncrement[mid]]) == 0) {
            return false;
        }
        if (out != null) out[0] = mid;
        return true;
    }

    public final boolean canBlackJumpDownLeft(int sq, int[] out) {
        // The same bound as canJumpDownLeft: nothing above 22 has room for this jump.
        if (sq > 22) return false;
        int mid = tripleIncrement[sq];
        while ((this.emptySquares & squareBit[mid]) != 0) mid = tripleIncrement[mid];
        if ((this.blackPieces & squareBit[mid]) == 0
                || (this.emptySquares & squareBit[tripleIncrement[mid]]) == 0) {
            return false;
        }
        if (out != null) out[0] = mid;
        return true;
    }

    public final boolean canBlackJumpDownRight(int sq, int[] out) {
        // The same bound as canJumpDownRight: rows 6 and 7 start at 24.
        if (sq > 23) return false;
        int mid = quadrupleIncrement[sq];
        while ((this.emptySquares & squareBit[mid]) != 0) mid = quadrupleIncrement[mid];
        if ((this.blackPieces & squareBit[mid]) == 0
                || (this.emptySquares & squareBit[quadrupleIncrement[mid]]) == 0) {
            return false;
        }
        if (out != null) out[0] = mid;
        return true;
    }
}
