/*
 * Draws an 8-by-8 board of cells: an optional frame with coordinate labels, the skin's background,
 * cell markers and the figures. It turns a lifted touch into a cell click for the listener.
 * Figures are kept in a private Stone grid alongside a grid of their drawables, and every edit
 * goes through setFigure so the two stay in step. Layout takes two steps: updateState computes the
 * margin and cell size, then layoutCells places each cell's bounds; flipping and frame changes
 * repeat them. Subclasses supply the settings skin and build the painter in createBoard, which
 * onDraw runs through prepare the first time no painter exists.
 */
package elmelio.ui.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import java.util.HashMap;
import java.util.Map;

import app.ui.skins.SkinData;
import elmelio.ui.HighlightMode;
import j.util.AppSettings;
import elmelio.ui.games.CustomDraw;
import elmelio.ui.settings.BoardListener;
import elmelio.ui.settings.Cell;
import game.ui.ButtonState;
import go.board.model.Point;
import go.board.model.Side;
import go.board.tree.Position;
import go.board.tree.Square;
import go.board.tree.Stone;
import lib.ui.cells.paint.BoardPainter;

/**
 * Square board of cells[row][column]: row 0 is rank 8 and column 0 is file a. It keeps its own
 * copy of the figures, which the editing methods change, and reports taps as board coordinates.
 */
public abstract class BoardView extends View {

    public boolean isFlipped = false;
    public boolean showFrame = true;
    public boolean readOnly = false;
    public boolean previewMode = false;
    public BoardListener listener = null;
    public BoardPainter boardRenderer = null;
    public CustomDraw board_bg = null;
    public Position board = null;
    public SkinData cachedSkin = null;
    public Paint positionsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps every cell back to its column and row for touch lookup; filled when the cell grid is
     * built and cleared on a skin change.
     */
    public Map<Cell, Point> cellPositions = new HashMap<Cell, Point>();

    /**
     * Built lazily by getCells and indexed [row][column].
     */
    private Cell[][] cells = null;
    /**
     * figures and figureDraws are always 8 by 8, indexed [y][x], and change together in setFigure.
     */
    private Stone[][] figures = new Stone[8][8];
    private CustomDraw[][] figureDraws = new CustomDraw[8][8];
    /**
     * Both stay 0 until updateState runs with a measured size.
     */
    private int cellSize = 0;
    private int cellsMargin = 0;

    public BoardView(Context context) {
        super(context);
    }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract SkinData getSettingsSkin();

    public abstract void createBoard();

    /** A game runs while the online controller is playing one. */
    public boolean isGameInProgress() {
        // Casts the context to GameActivity, so in any other context this throws
        // ClassCastException.
        return ((app.game.ui.GameActivity) getContext()).boardOptions.isPlaying();
    }

    public SkinData getSkin() {
        // The skin is read once and reused until refreshSkin replaces it.
        if (cachedSkin == null)
            cachedSkin = getSettingsSkin();
        return cachedSkin;
    }

    /**
     * Subclasses override this to give cells their own look; getCells passes the column as i and
     * the row as j.
     */
    public Cell createCell(Context context, int i, int j) {
        return new Cell();
    }

    public CustomDraw createCellDraw(Stone stone) {
        // Kings and men use the skin's king or piece image for the stone's colour; any side other
        // than BLACK draws as white.
        if (stone.promoted)
            return new CustomDraw(this, stone.color == Side.BLACK ? getSkin().blackKing : getSkin().whiteKing);
        return new CustomDraw(this, stone.color == Side.BLACK ? getSkin().blackPiece : getSkin().whitePiece);
    }

    /**
     * Null means a tap announces nothing; subclasses return the text to speak.
     */
    public String describeCell(int i, int j) {
        return null;
    }

    public int getCellCount() {
        return 8;
    }

    public int getCellSize() {
        return cellSize;
    }

    public int getCellsMarginSize() {
        return cellsMargin;
    }

    /**
     * Label text is 70% of the frame margin, so a 30 px margin gives 21 px text.
     */
    public float getPositionsFontSize() {
        return cellsMargin * 0.7f;
    }

    public Cell[][] getCells() {
        if (cells == null) {
            cells = new Cell[getCellCount()][getCellCount()];
            for (int y = 0; y < getCellCount(); y++)
                for (int x = 0; x < getCellCount(); x++) {
                    // Each cell is created once with column x and row y and registered for touch
                    // lookup.
                    cells[y][x] = createCell(getContext(), x, y);
                    cellPositions.put(cells[y][x], new Point(x, y));
                }
        }
        return cells;
    }

    public void setBoardListener(BoardListener listener) {
        this.listener = listener;
    }

    public void setShowFrame(boolean showFrame) {
        this.showFrame = showFrame;
        // Changing the frame changes the margin and cell size, so the sizes are recomputed before
        // the cells are placed.
        updateState();
        layoutCells();
        redraw();
    }

    public void setFlipped(boolean flipped) {
        isFlipped = flipped;
        // Flipping keeps the cell sizes and only mirrors where each cell goes.
        layoutCells();
        redraw();
    }

    /** Recomputes the cell size and the frame margin from the view's width. */
    public void updateState() {
        // Uses the smaller side: a 600 px view with a frame gets a 30 px margin and cells of (600
        // - 60) / 8 = 67 px, leaving 4 px unused.
        int size = Math.min(getWidth(), getHeight());
        cellsMargin = showFrame ? size / 20 : 0;
        cellSize = (size - 2 * cellsMargin) / getCellCount();
        positionsPaint.setTextSize(getPositionsFontSize());
        positionsPaint.setTextAlign(Paint.Align.CENTER);
        positionsPaint.setColor(getSkin().labelColor);
    }

    public void layoutCells() {
        int count = getCellCount();
        // The background covers only the cell area, inside the margin.
        if (board_bg != null)
            board_bg.setBounds(cellsMargin, cellsMargin, cellsMargin + cellSize * count, cellsMargin + cellSize * count);
        for (int i = 0; i < count; i++)
            for (int j = 0; j < count; j++) {
                // When flipped, both axes mirror, so the cell at column 0, row 0 is placed at 7,7
                // and the board turns round.
                int x = isFlipped ? count - 1 - i : i, y = isFlipped ? count - 1 - j : j;
                // cells is indexed [row][column], so j is the row and i the column.
                getCells()[j][i].setBounds(new Rect(x * cellSize + cellsMargin, y * cellSize + cellsMargin,
                        (x + 1) * cellSize + cellsMargin, (y + 1) * cellSize + cellsMargin));
            }
    }

    public void redraw() {
        invalidate();
    }

    /**
     * Reads the settings skin again. Returns false when it is the skin in use; otherwise rebuilds
     * the painter, the cells and the figures (from position when given) and returns true.
     */
    public boolean refreshSkin(Position position) {
        // Compared by reference: only a different SkinData object counts as a change.
        SkinData skin = getSettingsSkin();
        if (skin == cachedSkin)
            return false;
        cachedSkin = skin;
        // The old cells are kept so their markers can be carried over to the new cells built for
        // the new skin.
        Cell[][] old = cells;
        cells = null;
        cellPositions.clear();
        // The first getCells call here rebuilds the grid and the cell map.
        if (old != null)
            for (int y = 0; y < getCellCount(); y++)
                for (int x = 0; x < getCellCount(); x++)
                    getCells()[y][x].setMarker(old[y][x].marker);
        // With no position, the figures already held are set again, so their images switch to the
        // new skin.
        if (position != null)
            setPosition(position);
        else
            for (int y = 0; y < 8; y++)
                for (int x = 0; x < 8; x++)
                    setFigure(x, y, figures[y][x]);
        // prepare rebuilds the painter and background for the new skin and lays out the new cells.
        prepare();
        redraw();
        return true;
    }

    public void setPosition(Position position) {
        // The position's grid is read [y][x] like figures, and board keeps the position itself.
        board = position;
        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 8; x++)
                setFigure(x, y, position.grid[y][x].piece);
        redraw();
    }

    /**
     * The only writer of both grids, so a figure and its drawable never disagree; a null stone
     * clears the square.
     */
    private void setFigure(int x, int y, Stone stone) {
        figures[y][x] = stone;
        figureDraws[y][x] = stone == null ? null : createCellDraw(stone);
    }

    public boolean hasFigure(int x, int y) {
        return figures[y][x] != null;
    }

    /**
     * The figure appears at once, whether or not animated is set.
     */
    public void addFigure(Stone stone, Point p, boolean animated) {
        setFigure(p.x, p.y, stone);
        redraw();
    }

    public void removeFigure(int x, int y, boolean animated) {
        setFigure(x, y, null);
        redraw();
    }

    public void moveFigure(Point from, Point to) {
        // The stone is read before the source is cleared, so a move onto the same square keeps it.
        Stone stone = figures[from.y][from.x];
        setFigure(from.x, from.y, null);
        setFigure(to.x, to.y, stone);
        redraw();
    }

    public void refreshSquare(Square square) {
        setFigure(square.pos.x, square.pos.y, square.piece);
        redraw();
    }

    /** Draws the stone again, e.g. as a king after its promotion. */
    public void upgradeFigure(Stone stone) {
        // Matches by identity, so only the square holding that exact Stone object gets a new
        // drawable.
        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 8; x++)
                if (figures[y][x] == stone)
                    setFigure(x, y, stone);
        redraw();
    }

    public void clearBoard() {
        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 8; x++)
                setFigure(x, y, null);
        // Clearing also drops all markers, and the single redraw comes from clearHighlights.
        clearHighlights();
    }

    public void markSquare(Point p, ButtonState state) {
        getCells()[p.y][p.x].setMarker(state);
        redraw();
    }

    /**
     * mode is not consulted; every call marks the cell as Highlighted and leaves other cells'
     * markers as they are.
     */
    public void highlightCell(Point p, HighlightMode mode) {
        markSquare(p, ButtonState.Highlighted);
    }

    public void clearHighlights() {
        // Resets all markers, which for BoardSettingsCache cells also removes their active image.
        for (Cell[] row : getCells())
            for (Cell cell : row)
                cell.setMarker(ButtonState.None);
        redraw();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Screens add the board with a token height, so the width decides the size.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width the height's size is used instead; the view is always square.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
            size = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes follow the new dimensions at once, so the next draw uses them.
        updateState();
        layoutCells();
    }

    /** Builds the painter and the board background from the skin, then lays the cells out. */
    private void prepare() {
        // createBoard must set boardRenderer, because onDraw uses it right after prepare.
        createBoard();
        board_bg = new CustomDraw(this, getSkin().boardBackground);
        updateState();
        layoutCells();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The painter is built lazily on the first draw.
        if (boardRenderer == null)
            prepare();
        if (showFrame) {
            // The frame image fills the whole view beneath the cell area.
            boardRenderer.background.setBounds(0, 0, getWidth(), getHeight());
            boardRenderer.background.draw(canvas);
        }
        board_bg.draw(canvas);
        int count = getCellCount();
        for (int y = 0; y < count; y++)
            for (int x = 0; x < count; x++) {
                Cell cell = getCells()[y][x];
                // The last argument is true on squares whose column plus row is odd, such as b8 at
                // (1,0); flipping keeps the parity.
                boardRenderer.drawSquare(canvas, cell.bounds, (x + y) % 2 == 1);
                if (cell.drawable != null)
                    cell.drawable.draw(canvas);
                // Marked cells get an outline in the cell's paint, at least 2 px thick; 67 px
                // cells give 4 px.
                if (cell.marker != ButtonState.None) {
                    cell.paint.setStyle(Paint.Style.STROKE);
                    cell.paint.setStrokeWidth(Math.max(2, cellSize / 16));
                    canvas.drawRect(cell.bounds, cell.paint);
                }
                if (figureDraws[y][x] != null) {
                    // Figures take the cell's bounds on every frame, so flipping and resizing move
                    // them with no extra step.
                    figureDraws[y][x].setBounds(cell.bounds);
                    figureDraws[y][x].draw(canvas);
                }
            }
        // Labels go in the frame beside the cells of rank 1 and file a, wherever flipping put them.
        if (showFrame && boardRenderer.labels && AppSettings.instance != null
                && AppSettings.instance.prefs.getBoolean("BoardNumbersKey", false))
            for (int i = 0; i < count; i++) {
                Rect file = getCells()[count - 1][i].bounds, rank = getCells()[i][0].bounds;
                // File labels go in the top margin when the last row lies in the upper half, as on
                // a flipped board, and in the bottom margin otherwise; rank labels pick the left
                // or right margin the same way.
                float y = file.top < getHeight() / 2 ? cellsMargin * 0.75f : getHeight() - cellsMargin * 0.25f;
                float x = rank.left < getWidth() / 2 ? cellsMargin / 2f : getWidth() - cellsMargin / 2f;
                drawLabel(canvas, "" + (char) ('a' + i), file.centerX(), y);
                // Row i is rank count - i, so row 0 reads 8; the text is pushed down a quarter
                // margin to sit near the cell's middle.
                drawLabel(canvas, "" + (count - i), x, rank.centerY() + cellsMargin / 4f);
            }
    }

    /** A frame label, upright also on a board turned round. */
    private void drawLabel(Canvas canvas, String text, float x, float y) {
        canvas.save();
        // On a view rotated by 180 degrees the text is turned back about a point a third of the
        // text size above the baseline, near its visual centre.
        if (getRotation() == 180)
            canvas.rotate(180, x, y - positionsPaint.getTextSize() / 3);
        canvas.drawText(text, x, y, positionsPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read-only boards, preview boards and boards with no listener ignore touches and let them
        // pass on.
        if (readOnly || previewMode || listener == null)
            return false;
        // Consuming the down and move events keeps the gesture coming to this view; only the lift
        // selects a cell.
        if (event.getAction() != MotionEvent.ACTION_UP)
            return true;
        for (Map.Entry<Cell, Point> entry : cellPositions.entrySet()) {
            // A cell without bounds cannot be hit, and at most one cell is reported per tap.
            if (entry.getKey().bounds != null && entry.getKey().bounds.contains((int) event.getX(), (int) event.getY())) {
                Point p = entry.getValue();
                AccessibilityManager am = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                // Text is spoken when system accessibility is on or the app's TalkBackKey2 setting
                // is set.
                boolean speak = am != null && am.isEnabled()
                        || AppSettings.instance != null && AppSettings.instance.prefs.getBoolean("TalkBackKey2", false);
                String text = speak ? describeCell(p.x, p.y) : null;
                if (text != null)
                    announceForAccessibility(text);
                // The listener gets the column and row in board terms, whatever the flip.
                listener.onCellClick(p.x, p.y);
                break;
            }
        }
        return true;
    }
}
