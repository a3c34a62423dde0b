/*
 * A horizontal Android view that shows each side's checkers material as rows of piece drawables,
 * or a game-clock strip with the material difference. The constructors call initView to size the
 * view and create the paints. setPieceSet and setResources then call initFigures to build the
 * drawables, layoutBoard to place them, and updateFigures to reveal as many pieces as the Stats
 * report by switching each drawable's alpha. onSizeChanged repeats layoutBoard whenever the size
 * changes. In GameTimer mode, onDraw paints clockText, which updateClockTask refreshes, and reads
 * leftMaterial and rightMaterial, so updateFigures must run first.
 */
package elmelio.ui.checkers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppUtils;

import go.app.R;
import go.app.skin.SkinData;
import go.board.tree.Stats;
import j.util.AdSettings;
import go.util.GameClock;
import j.util.ResultCallback;
import go.util.ResumeListener;

import java.util.ArrayList;
import java.util.List;

public class CheckersGadgetView extends View {
    
    public enum ViewMode {
        Checkers,
        GameTimer
    }
    
    /**
     * Picks which of the two branches onDraw paints; nothing in this class changes it.
     */
    public ViewMode mode = ViewMode.Checkers;
    
    public boolean showText = false;
    public String text = "";
    /**
     * Tinting only happens when this is greater than zero, and ARGB colors are signed ints. For
     * example, 0x22FFFFFF is positive and tints, but any color with alpha 0x80 or more is negative
     * and is skipped.
     */
    public int highlightColor = 0;
    
    public int maxHeight = 0;
    /**
     * The height the figure rows may fill; setShowText derives it from maxHeight and keeps the
     * bottom quarter for text when showText is on.
     */
    public int availableHeight = 0;
    
    private int getClockSize() {
    	return maxHeight / 2;
    }
    
    private int getFigureSize() {
    	return computeFigureSize(getWidth());
    }
    
    /**
     * Takes the smaller of half the available height and an even share of the width, each less a
     * margin. For example, availableHeight 54, width 302 and 12 figures give min(25, 23) = 23.
     * figureCount must not be zero, or the division throws.
     */
    public final int computeFigureSize(int width) {
        return Math.min(availableHeight / 2 - 2, (width - 2) / (figureCount + 0) - 2);     
    }

    private int getNotesTextSize() {
    	return maxHeight / 4;
    }
    
    public int figureCount = 12;
    
    public List<Drawable> leftMen = new ArrayList<Drawable>();
    public List<Drawable> leftKings = new ArrayList<Drawable>();
    public List<Drawable> rightMen = new ArrayList<Drawable>();
    public List<Drawable> rightKings = new ArrayList<Drawable>();
    
    public Stats leftMaterial;
    public Stats rightMaterial;
    
    /**
     * Every drawable is mutated, so changing its alpha or color filter does not leak to other
     * users of the same resource. Kings start transparent, while men keep the drawable's own alpha
     * until updateFigures sets it.
     */
    public void initFigures(int count, int leftManResId, int rightManResId, int leftKingResId, int rightKingResId) {
        this.figureCount = count;
        
        leftMen.clear();
        leftKings.clear();
        rightMen.clear();
        rightKings.clear();
        
        // Each side gets half as many king slots as man slots, rounded down.
        for (int i = 0; i < figureCount / 2; ++i) {
            Drawable leftKing = getResources().getDrawable(leftKingResId).mutate();
            leftKings.add(leftKing);
            leftKing.setAlpha(0);
            
            Drawable rightKing = getResources().getDrawable(rightKingResId).mutate();
            rightKings.add(rightKing);
            if (highlightColor > 0) {
            	rightKing.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);    	
            }
            rightKing.setAlpha(0);
        }
		
		int manCount = figureCount;
		for (int i = 0; i < manCount; ++i) {
			Drawable leftMan = getResources().getDrawable(leftManResId).mutate();
			leftMen.add(leftMan);
			
			Drawable rightMan = getResources().getDrawable(rightManResId).mutate();
			if (highlightColor > 0) {
				rightMan.setColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);		
			}
			rightMen.add(rightMan);
		}
    }

    public final void initView(Context context, AttributeSet attrs) {
    	// The default here holds for the plain constructors; a styled maxHeight below replaces it.
    	maxHeight = (int) AppUtils.floatDpToPx(54, context);
        
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.elmelio_ui_checkers_CheckersGadgetView);
            showText = a.getBoolean(R.styleable.elmelio_ui_checkers_CheckersGadgetView_showText, false);
            maxHeight = (int) a.getDimension(R.styleable.elmelio_ui_checkers_CheckersGadgetView_maxHeight,
            							     AppUtils.floatDpToPx(54, context));
            a.recycle();
        }
                
        // Runs after maxHeight is final, because availableHeight is computed from it.
        setShowText(showText);
        
        toolbarDrawable = getResources().getDrawable(R.drawable.reversed_wooden_toolbar).mutate();
        
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(221);
        textPaint.setTextAlign(Paint.Align.CENTER);

        clockPaint = new Paint();
        clockPaint.setColor(Color.WHITE);
        clockPaint.setAlpha(221);
        clockPaint.setTextAlign(Paint.Align.CENTER);
    }
    
    public final void drawFigures(Canvas canvas, List<Drawable> figures) {
    	for (Drawable figure : figures) {
            if (figure != null) {
                figure.draw(canvas);
            }
    	}
    }
    
    // Kings are aligned to the right edge, men to the left edge
    public final void positionFigure(Drawable figure, int index, int colIndex, boolean king) {
        
        // Cells are the figure size plus 2 px horizontally and 1 px vertically. With w = 23, men
        // at index 3 start at 3 * 25 + 2 = 77, and row 1 starts at top 25.
        int w = getFigureSize();
        
        int xShift = 2;
        int figureWidth = w + xShift;
        
        int yShift = 1;
        int figureHeight = w + yShift;
        
    	Rect figureRect = new Rect();

    	int left;
    	if (!king) {
    		left = index * figureWidth + xShift;
    	} else {
    		// Kings measure from the right edge. With 12 figures, fullWidth is 12 * 25 + 2 = 302,
    		// so on a 302 px view king slot i starts at 2 + 25 * i, the same grid the men use.
    		int fullWidth = (figureCount + 0) * figureWidth + xShift;
    		left = getWidth() - fullWidth + xShift + index * figureWidth;
    	}
        
        int top = colIndex * figureHeight + yShift;
        
        figureRect.set(left,
                	   top,
                       left + w,
                 	   top + w);
        figure.setBounds(figureRect);
    }
    
    public Drawable toolbarDrawable;

    public int boardWidth = 0;
    public int boardOffsetX = 0;

    public final void layoutBoard() {
    	// Kings fill slots from figureCount - 1 downward, so the first king in each list sits
    	// rightmost. These slots overlap men's slots, and onDraw paints kings first, so visible
    	// men cover them.
    	int rightOffset = figureCount + 0 - 1;
    	for (Drawable king : leftKings) {
    		positionFigure(king, rightOffset, 0, true);
    		rightOffset--;
    	}
    	
    	rightOffset = figureCount + 0 - 1;
    	for (Drawable king : rightKings) {
    		positionFigure(king, rightOffset, 1, true);
    		rightOffset--;
    	}
    	
    	int leftOffset = 0;
    	for (Drawable man : leftMen) {
    		positionFigure(man, leftOffset, 0, false);
    		leftOffset++;
    	}
    	
    	int rightManOffset = 0;
    	for (Drawable man : rightMen) {
    		positionFigure(man, rightManOffset, 1, false);
    		rightManOffset++;
    	}

    	textPaint.setTextSize(getNotesTextSize());
 		clockPaint.setTextSize(getClockSize());

 		// The toolbar is centred and four times the view height wide. If that exceeds the width,
 		// boardOffsetX goes negative and the bounds spill past both edges.
 		boardWidth = 4 * getHeight();
    	
    	boardOffsetX = (getWidth() -  boardWidth) / 2;
    	toolbarDrawable.setBounds(boardOffsetX,
    							  0,
    							  getWidth() - boardOffsetX,
    							  getHeight());
    }
    
    public CheckersGadgetView(Context context) {
        super(context);
        initView(context, null);       
    }

    public CheckersGadgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public CheckersGadgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CheckersGadgetView(Context context, boolean showText) {
    	super(context);
        initView(context, null);
        setShowText(showText);
    }

    /**
     * initFigures replaces every drawable, so the stored material is applied again afterwards;
     * otherwise the new men would all show at default alpha and all kings would stay hidden.
     */
    public void setResources(int leftManResId, int rightManResId, int leftKingResId, int rightKingResId) {
        initFigures(figureCount, leftManResId, rightManResId, leftKingResId, rightKingResId);
        layoutBoard();
        
        if (leftMaterial != null && rightMaterial != null) {
            updateFigures(leftMaterial, rightMaterial);
        }
    }
    
    public void updateMaterial(Stats leftMaterial, Stats rightMaterial) {
    	updateFigures(leftMaterial, rightMaterial);
    }
    
    public Paint textPaint;
    public boolean paused = false;
    public boolean running = false;
    public ResultCallback timeoutListener;
    public GameClock whiteClock = new GameClock();
    public GameClock blackClock = new GameClock();
    public String clockText = "";
    
    public void setPieceSet(SkinData pieceSet) {
    	setResources(pieceSet.leftManResId,
    				 pieceSet.rightManResId,
    				 pieceSet.leftKingResId,
    				 pieceSet.rightKingResId);
    }
    
    public void setPieceSet(SkinData pieceSet, int count) {
    	// The tint is set before the rebuild so initFigures applies it to the right-side pieces.
    	highlightColor = Color.parseColor("#22FFFFFF");
    	// setResources builds count figures, lays them out and shows the last known material.
    	figureCount = count;
    	setPieceSet(pieceSet);
    }

    public void setShowText(boolean showText) {
        this.showText = showText;

        if (this.showText) {
            availableHeight = maxHeight * 3 / 4;
        } else {
            availableHeight = maxHeight;
        }
    }
    
    public void updateFigures(Stats leftMaterial, Stats rightMaterial) {
    	// Stored so setResources and the clock texts can reuse the latest counts; both arguments
    	// must be non-null, since their fields are read below.
    	this.leftMaterial = leftMaterial;
    	this.rightMaterial = rightMaterial;
    	
    	{
            int kingsToShow = leftMaterial.kings;
            for (Drawable king : leftKings) {
                // The pre-decrement reveals exactly the first N drawables. With kings = 2 and six
                // slots, slots 0 and 1 get alpha 255 and the rest 0. Counts above the list size
                // simply show them all.
                if (--kingsToShow >= 0) {
                    king.setAlpha(255);
                } else {
                    king.setAlpha(0);
                }
            }
    	}
    	
    	{
    		int kingsToShow = rightMaterial.kings;
    		for (Drawable king : rightKings) {
    			if (--kingsToShow >= 0) {
    				king.setAlpha(255);
    			} else {
    				king.setAlpha(0);
    			}
    		}
    	}
    	
    	{
            // Men shown are total minus kings, so total must count kings too.
            int menToShow = leftMaterial.total - leftMaterial.kings; 
            for (Drawable man : leftMen) {
                if (--menToShow >= 0) {
                    man.setAlpha(255);
                } else {
                    man.setAlpha(0);
                }
            }    		
    	}
    	
    	{
    		int menToShow = rightMaterial.total - rightMaterial.kings;
    		for (Drawable man : rightMen) {
    			if (--menToShow >= 0) {
    				man.setAlpha(255);
    			} else {
    				man.setAlpha(0);
    			}
    		}
    	}
    	
    	// postInvalidate may be called from any thread, unlike invalidate.
    	postInvalidate();
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Minutes are not capped at 59 and get a leading zero only below 10. For example, 125 gives
     * "02:05" and 725 gives "12:05".
     */
    public final String formatTime(long secondCount) {
		long minutes = secondCount / 60;
		long seconds = secondCount % 60;

		String result = "";

		if (minutes > 9) {
			result = "" + minutes;
		} else {
			result = "0" + minutes;
		}

		result += ":";

		if (seconds > 9) {
			result +=  "" + seconds;
		} else {
			result += "0" + seconds;
		}
		
		return result;
    }
    
    /**
     * Times are whole seconds. The stopped or timed-out case wins over paused. While running
     * unpaused, 65 s and 300 s on an even second give "01:05 | ▶ | 05:00", and on odd seconds only
     * the middle symbol shows, which makes it blink.
     */
    private String getClockText() {
    	long leftTime = whiteClock.getState().time / 1000;
		long rightTime = blackClock.getState().time / 1000;
		
	    String result;
		if (!running || whiteClock.isTimedOut() || blackClock.isTimedOut()) {
			// Blinking: on odd seconds only the state symbol is shown
			if (AdSettings.now().date.getSeconds() % 2 != 0) {
				return " | \u2691 | ";
			}
	    	result = formatTime(leftTime) + " | \u2691 | ";
		} else if (paused) {
	    	// The paused state does not blink; both times stay visible.
	    	result = formatTime(leftTime) + " | \u23F8 | ";
	    } else {
			if (AdSettings.now().date.getSeconds() % 2 != 0) {
				return " | \u25B6 | ";
			}
	    	result = formatTime(leftTime) + " | \u25B6 | ";
	    }

		result += formatTime(rightTime);
				
		return result;
    }
    
    private String getClockLeftExtraText() {
    	// Only the side ahead gets a "+diff" label. For example, totals 8 against 5 with one left
    	// king give "+3 +♕" on the left and a blank on the right.
    	int pointsDiff = leftMaterial.total - rightMaterial.total;
    	return ((pointsDiff > 0) ? ("+" + pointsDiff) : "")
    		 + ((leftMaterial.kings > 0) ? " +\u2655" : "");
    }

    private String getClockRightExtraText() {
    	int pointsDiff = rightMaterial.total - leftMaterial.total;
    	return ((pointsDiff > 0) ? ("+" + pointsDiff) : "")
   		 + ((rightMaterial.kings > 0) ? " +\u2655" : "");
    }
    
    public Paint clockPaint;
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mode == ViewMode.GameTimer) {
        	toolbarDrawable.draw(canvas);
        	// Text baselines come from maxHeight, not the measured height, so the clock text sits
        	// at half of maxHeight and the material notes near its bottom.
        	canvas.drawText(clockText, getWidth() / 2, maxHeight / 2, clockPaint);
            canvas.drawText(getClockLeftExtraText(), boardOffsetX + boardWidth / 4, maxHeight * 9 / 10, textPaint);
            canvas.drawText(getClockRightExtraText(), boardOffsetX + boardWidth * 3 / 4, maxHeight * 9 / 10, textPaint);
        } else {
            drawFigures(canvas, leftKings);
            drawFigures(canvas, rightKings);

            drawFigures(canvas, leftMen);
            drawFigures(canvas, rightMen);

            if (showText) {
                canvas.drawText(text, getWidth() / 2, maxHeight - 1, textPaint);
            }        	
        }
    }

    @Override
    public void onMeasure(int origWidthMeasureSpec, int origHeightMeasureSpec) {
        // The width is accepted as given. The height is raised to at least two figure rows plus 3
        // px, for example 23 * 2 + 3 = 49, and is never shrunk.
        int widthSize = MeasureSpec.getSize(origWidthMeasureSpec);
        
        int desiredHeight = computeFigureSize(widthSize) * 2 + 3;
        int heightSize = MeasureSpec.getSize(origHeightMeasureSpec);

        if (heightSize < desiredHeight) {
        	heightSize = desiredHeight;
        }
        
        setMeasuredDimension(widthSize, heightSize);
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Figure sizes and the toolbar bounds depend on the current width and height, so both are
        // recomputed on every size change.
        layoutBoard();
    }
        
    public void setOnResumeEvent(ResumeListener onResumeEvent) {    	
    }
    
    public void setOnTimeoutEvent(final ResultCallback onTimeoutEvent) {
    	// Called with a null result once a clock times out while running.
    	timeoutListener = onTimeoutEvent;
    }
    
    public int getClockLeftTimeForWhite() {
    	long leftTime = whiteClock.getState().time / 1000;
    	// Reports 0 while the clocks are not running, whatever the clock state holds.
    	return (running) ? (int) leftTime : 0;
    }
    
    public int getClockLeftTimeForBlack() {
    	long leftTime = blackClock.getState().time / 1000;
    	return (running) ? (int) leftTime : 0;    	
    }
    
    private Runnable updateClockTask = new Runnable() {
		@Override
		public void run() {
	    	clockText = getClockText();
	    	
			// Clearing running after the callback means a later run sees running false and does
			// not fire the listener again for the same timeout.
			if (whiteClock.isTimedOut() || blackClock.isTimedOut()) {
				if (running && timeoutListener != null) {
					timeoutListener.onResult(null);					
				}
				
				running = false;
			}

			// The redraw is posted, so this task may run on any thread.
			postInvalidate();
		}    	
    };    
}
