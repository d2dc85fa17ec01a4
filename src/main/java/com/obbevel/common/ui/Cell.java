/*
 * A square board tile view that draws a padded background drawable and an inset image, and turns
 * touches into board actions through its BoardController. The width comes from the measure spec
 * and is stored in size, which then serves as the height and as the scale for padding and swipe
 * distances. Touch handling shares selection state with the board through lastTile and selected. A
 * press picks or pairs tiles, and a release or cancel either activates a bonus or asks the board
 * to move this tile one step.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.obbevel.common.BoardController;

public class Cell extends View {
	protected Context context;

	protected BoardController board;

	public int col, row;

	protected Drawable bgImage = null;

	private Drawable image = null;

	public ElementType elementType = ElementType.TRANS;

    /**
     * Background inset as a fraction of size on each side; 0.03 on a 100-pixel cell gives 3
     * pixels.
     */
    double padding = 0.03;

	protected boolean inactive = true;

    boolean highlighted = false;

	int alpha = 255;

	/**
	 * Image inset fraction, set through setPadding and copied from defaultPadding when the cell is
	 * created.
	 */
	double imagePadding = defaultPadding;

	public static double defaultPadding = 0.02;

    boolean disabled = false;

	protected int size;

	public Cell(Context context, BoardController board, int r, int c) {
		super(context);
		this.board = board;
		this.context = context;
		col = c;
		row = r;
		inactive = true;
	}

	/**
	 * Builds an ElementCell with this cell's element type at the new position, whatever this
	 * cell's own class is; subclasses that must keep their kind override it.
	 */
	public Cell copyAt(int r, int c) {
		return new ElementCell(context, board, r, c, getElementType());
	}

    public boolean isDisabled() {
		return disabled;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * ROCK, BOMB and BONUS_3 count as special; element subclasses do not dim these when disabled.
	 */
	public boolean isSpecialType() {
		return getElementType() == ElementType.ROCK ||
	 	       getElementType() == ElementType.BOMB ||
				      getElementType() == ElementType.BONUS_3;
    }

	/**
	 * Returns the size stored by measureWidth, so the cell is square and the width must be
	 * measured first.
	 */
	protected int measureHeight(int measureSpec) {
		return size;
	}

	/**
	 * EXACTLY uses the given width; any other mode yields 0, since min(0, limit) is 0.
	 */
	protected int measureWidth(int measureSpec) {
		int specWidth = MeasureSpec.getSize(measureSpec);
		var specMode = MeasureSpec.getMode(measureSpec);
		int result = 0;
		if (specMode == MeasureSpec.EXACTLY) {
			result = specWidth;
		} else {
			result = 0;

			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specWidth);
			}
		}
		size = result;
		return result;
	}

	public Drawable getBGImage() {
 		return bgImage;
	}

	public int getCol() {
		return col;
	}

	public ElementType getElementType() {
		return elementType;
	}

	public Drawable getImage() {
		return image;
	}

	public double getPadding() {
		return padding;
	}

	public int getRow() {
		return row;
	}

	public int getSize() {
		return size;
	}

	public boolean isElement() {
		return false;
	}

	public void deselect() {
		bgImage = board.getTileDrawable(ElementType.TRANS);
        highlighted = false;
		board.refreshBoard();
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
	}

	protected int getCustomAlpha() {
		return 255;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both insets are fractions of size rounded to pixels; with size 100 the background spans
		// 3 to 97 and the image, at 0.02, spans 2 to 98.
		var padding = (int) Math.round(getPadding() * size);
		if (bgImage != null) {
			bgImage.setBounds(padding, padding, size - padding, size - padding);
			bgImage.setAlpha(alpha);
			bgImage.draw(canvas);
		}
		if (getImage() != null) {
			var genericPadding = (int) Math.round(imagePadding * size);
			getImage().setBounds(genericPadding, genericPadding, size - genericPadding, size - genericPadding);
			// Image alpha comes from getCustomAlpha, which subclasses override to dim the tile;
			// the background uses the alpha field instead.
			getImage().setAlpha(getCustomAlpha());
			getImage().draw(canvas);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Java evaluates arguments left to right, so measureWidth sets size before measureHeight
		// reads it.
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	public boolean onTouchEvent(MotionEvent event) {

		// While the board is busy, every touch event is declined without any action.
		if (board.isBusy())
			return false;

		var action = event.getAction();
		switch(action) {
			case MotionEvent.ACTION_DOWN:
				// A true result means the board took the press itself; returning false then gives
				// up the rest of the gesture.
				if (board.forwardClickDown(this))
					return false;
				// Touching an empty slot clears any highlighted previous tile and forgets it.
				if (elementType == ElementType.EMPTY) {
                    if (board.lastTile != null && board.lastTile.isHighlighted())
						board.lastTile.deselect();
					board.lastTile = null;
                    return true;
				}
                // A press only picks tiles when no bonus is selected; rocks cannot be picked and
                // just clear the previous pick.
                if (board.selected == null) {
                    if (getElementType() == ElementType.ROCK) {
                        if (board.lastTile != null && board.lastTile.isHighlighted())
							board.lastTile.deselect();
						board.lastTile = null;
                        return true;
                    }
                    // The board keeps the touched row and column.
                    board.touchedRow = row;
					board.touchedCol = col;
                    // Re-enables the previously picked tile so only the newest pick stays dimmed.
                    if (board.lastTile != null && board.lastTile != this) {
                        board.lastTile.setDisabled(false);
						board.refreshBoard();
                    }
                    // With an earlier pick, the board may accept the two tiles as a pair;
                    // otherwise this tile is dimmed and becomes the new pick.
                    if (board.lastTile == null
                            || !board.forwardTwoSelect(board.lastTile, this)) {
                        if (!highlighted) {
							setDisabled(true);
							board.refreshBoard();
						}
                        board.lastTile = this;
                    }
                }
                break;
			case MotionEvent.ACTION_UP:
				if (board.forwardClickUp())
					return false;

				// With a bonus selected, releasing on an element tile activates it here instead of
				// moving anything.
				var selected = (board.selected != null && isElement());
            	if (selected) {
					board.activateBonus(this);
                    return false;
                }

				// A release outside the cell's width counts as a horizontal swipe; with size 100,
				// x 130 in column 2 of 8 moves right, while x -10 in column 0 does nothing.
				selected = (board.lastTile != null && (event.getX() > getSize() || event.getX() < 0));
				if (selected) {
                	if (event.getX() > getSize() && col < board.getCols() - 1) {
						board.moveRight(this);
                        return true;
                    } else if (event.getX() < 0 && col > 0) {
						board.moveLeft(this);
                    }
                }
                break;
			case MotionEvent.ACTION_CANCEL:
				if (board.forwardClickCancel())
					return true;
				// Cancel repeats the bonus check, then treats the gesture as vertical by comparing
				// y with half the size.
				selected = (board.selected != null && isElement());
				if (selected) {
					board.activateBonus(this);
					return false;
                }

				if (board.lastTile != null) {
					// Integer half size: with size 100, y 70 moves down unless on the last row and
					// y 30 moves up unless on row 0, while y exactly 50 moves neither way.
					if (event.getY() > getSize() / 2 && row < board.getRows() - 1) {
						board.moveDown(this);
						return true;
					} else if (event.getY() < getSize() / 2
							&& row > 0) {
						board.moveUp(this);
						return true;
					}
				}
				return false;
		}
		// Consuming the press keeps the rest of the gesture coming to this view.
		return true;
	}

	public void setBGImage(Drawable img) {
		 this.bgImage = img;
	}

	public void setCellAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setCol(int col) {
		this.col = col;
	}

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

	public void setElementType(ElementType type) {
		this.elementType = type;
	}

	public void setImage(Drawable img) {
		this.image = img;
	}

	public void setInactive(boolean inactive) {
		this.inactive = inactive;
	}

	/**
	 * Sets the image inset fraction, not the View padding in pixels.
	 */
	public void setPadding(double padding) {
		imagePadding = padding;
	}

	/**
	 * Sets the background inset fraction that getPadding returns.
	 */
	public void setPaddingProc(double padding) {
		this.padding = padding;
	}

	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * The framework's selected state is always kept false; selection lives in the board instead.
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(false);
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public String toString() {
		return getClass().getName() + " type=" + getElementType() + " col=" + col + " row=" + row;
	}
}
