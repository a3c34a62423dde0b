/*
 * Gathers layout view ids from the generated R.id class as named constants. Code that finds the
 * boxes, seek bars, skin buttons and dialog buttons refers to them through these names rather than
 * through R.id directly.
 */
package elmelio.ui;

/**
 * The id resources by the names the code uses.
 */
public final class ViewIds {
    /**
     * Each constant copies its R.id value, so an id renamed in a layout must be renamed here as
     * well, or compilation fails.
     */
    public static final int autoDiceBox = R.id.autoDiceBox;
    /**
     * Board size uses four ids: a description, a seek bar and labels for the seek bar's minimum
     * and maximum.
     */
    public static final int boardSizeDesc = R.id.boardSizeDesc;
    public static final int boardSizeMaxValue = R.id.boardSizeMaxValue;
    public static final int boardSizeMinValue = R.id.boardSizeMinValue;
    public static final int boardSizeSeekBar = R.id.boardSizeSeekBar;
    public static final int boxDarkCells = R.id.boxDarkCells;
    public static final int boxFlipHorizontally = R.id.boxFlipHorizontally;
    public static final int boxFlipVertically = R.id.boxFlipVertically;
    public static final int boxMandatoryJumps = R.id.boxMandatoryJumps;
    public static final int boxShowBiggerFigures = R.id.boxShowBiggerFigures;
    public static final int boxTalkBack = R.id.boxTalkBack;
    /**
     * The three skin ids are the image-skin control and the next and previous controls.
     */
    public static final int btnChangeImageSkin = R.id.btnChangeImageSkin;
    public static final int btnChangeSkinNext = R.id.btnChangeSkinNext;
    public static final int btnChangeSkinPrev = R.id.btnChangeSkinPrev;
    public static final int chooseRulesBox = R.id.chooseRulesBox;
    /**
     * The dialog's cancel and OK ids sit together here for any dialog layout that uses them.
     */
    public static final int dialogButtonCancel = R.id.dialogButtonCancel;
    public static final int dialogButtonOK = R.id.dialogButtonOK;
    /**
     * Difficulty follows the same pattern as board size, with an extra difficultyLevel id.
     */
    public static final int difficultyDesc = R.id.difficultyDesc;
    public static final int difficultyLevel = R.id.difficultyLevel;
    public static final int difficultyMaxValue = R.id.difficultyMaxValue;
    public static final int difficultyMinValue = R.id.difficultyMinValue;
    public static final int difficultySeekBar = R.id.difficultySeekBar;
    public static final int doublingCubeBox = R.id.doublingCubeBox;
    public static final int enableHintBox = R.id.enableHintBox;
    public static final int enableUndoBox = R.id.enableUndoBox;
    public static final int highlightCellsBox = R.id.highlightCellsBox;
    public static final int highlightHome = R.id.highlightHome;
    public static final int immersiveModeBox = R.id.immersiveModeBox;
    public static final int isSinglePlayerBox = R.id.isSinglePlayerBox;
    public static final int longMovesBox = R.id.longMovesBox;
    public static final int markLastMoveBox = R.id.markLastMoveBox;
    public static final int maxCapturingBox = R.id.maxCapturingBox;
    public static final int numbersBox = R.id.numbersBox;
    public static final int parentalControlBox = R.id.parentalControlBox;
    public static final int playSoundsBox = R.id.playSoundsBox;
    public static final int quickMovesBox = R.id.quickMovesBox;
    public static final int randomBox = R.id.randomBox;
    public static final int showAttackedPiecesBox = R.id.showAttackedPiecesBox;
    public static final int showBoardFrameBox = R.id.showBoardFrameBox;
}
