/*
 * Draws a card-game table onto an Android Canvas: a background image, eight columns of stacked
 * cards, a row of eight slots above them, and an orange count text. prepare() must run before
 * draw(): it pulls layout sizes and card codes from the game object, decodes the background and
 * one of two 52-image card sets chosen by a setting, and scales them. Each draw() call re-reads
 * layout and card codes into cardGrid and midCards, maps each nonzero code to a bitmap index
 * through game.GetImgIndex, and places cards using the shared offsetX, which the row helpers set
 * and reset to 0. The selected card is drawn multiplied over a highlight bitmap.
 */
package com.lemon.freecall.king;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.tencent.tmgp.freeking.R;

/**
 * The public fields game, areaTop, areaBottom and areaRight must be set before prepare(), because
 * loading and scaling read them.
 */
public class CardRenderer {

	/**
	 * Top edge of the drawing area; the slot row starts at areaTop + 1 and the columns start below
	 * it.
	 */
	public int areaTop;

	/**
	 * With areaTop this gives the height used for the background and for the spacing of stacked
	 * cards.
	 */
	public int areaBottom;

	/**
	 * The background width and the right-aligned count text are measured from this edge.
	 */
	public int areaRight;

	/**
	 * Horizontal shift for the row being drawn; drawColumn and drawMidCards derive it from its
	 * current value and set it back to 0, and loadBackground subtracts it from the background
	 * width.
	 */
	public int offsetX;

	final int baseWidth = 104;

	final int baseHeight = 145;

	/**
	 * Row stride of cardGrid: 8 columns times 20 rows fill its 160 entries.
	 */
	final int columnCapacity = 20;

	/**
	 * Card code that marks an empty slot; column scanning stops at the first one.
	 */
	final byte emptyValue = 0;

	public Main game;

	/**
	 * Factor applied to cardWidth and topHeight - 2 for drawn cards; a card 104 pixels wide is
	 * drawn (int)(104 * 0.70) = 72 wide.
	 */
	public float cardScale = 0.70f;

	/**
	 * Indexed by the value game.GetImgIndex returns; entries are replaced by scaled copies as
	 * drawing proceeds.
	 */
	Bitmap[] cardBitmaps;

	Bitmap shadowBitmap;

	Bitmap highlightBitmap;

	Bitmap backgroundBitmap;

	public Paint paint = new Paint();

	/**
	 * Column-major card codes, read through getCard.
	 */
	byte[] cardGrid;

	private int cardWidth;

	/**
	 * Card codes for the eight slots drawn above the columns.
	 */
	byte[] midCards;

	/**
	 * 0 selects a slot in the top row; a value n of 1 or more selects row n - 1 of column selCol.
	 */
	private int selRow;

	private int selCol;

	private int topHeight;

	/**
	 * Upper bound on the vertical distance between stacked cards in a column.
	 */
	private int cardStep;

	public CardRenderer() {
		cardGrid = new byte[160];
		midCards = new byte[8];
		cardBitmaps = new Bitmap[52];
	}

	/**
	 * Copies sizes and selection from game and passes both card arrays to game; draw() calls this
	 * on every frame so each frame uses current state.
	 */
	private void loadLayout() {
		cardWidth = game.GetOneCardX();
		cardStep = game.GetOneCardY();
		topHeight = game.GetTopHeight();
		selCol = game.GetSelX();
		selRow = game.GetSelY();
		game.GetCards(cardGrid);
		game.GetMidCards(midCards);
	}

	/**
	 * Needs cardWidth and topHeight from loadLayout and non-null bitmaps from one of the card
	 * loaders, which is the order prepare() uses; the shadow bitmap is not scaled here.
	 */
	public void scaleBitmaps() {
		for (int i = 0; i < 52; i++) {
			cardBitmaps[i] = Bitmap.createScaledBitmap(cardBitmaps[i],
					cardWidth, topHeight - 2, true);
		}
		highlightBitmap = Bitmap.createScaledBitmap(highlightBitmap, cardWidth,
				topHeight - 2, true);
	}

	/**
	 * For example, column 2, row 3 reads index 3 + 2 * 20 = 43; a column outside 0..7 or a row
	 * outside 0..19 can index outside the array.
	 */
	byte getCard(int col, int row) {
		return cardGrid[row + col * columnCapacity];
	}

	/**
	 * Fills the 52 slots in groups of four resources that share a number suffix, suffixes 2 to 13
	 * first and suffix 1 last.
	 */
	public void loadFrontCards() {
		cardBitmaps[0] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xs2);
		cardBitmaps[1] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xh2);
		cardBitmaps[2] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xc2);
		cardBitmaps[3] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xd2);
		cardBitmaps[4] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xs3);
		cardBitmaps[5] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xh3);
		cardBitmaps[6] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xc3);
		cardBitmaps[7] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xd3);
		cardBitmaps[8] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xs4);
		cardBitmaps[9] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xh4);
		cardBitmaps[10] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xc4);
		cardBitmaps[11] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xd4);
		cardBitmaps[12] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xs5);
		cardBitmaps[13] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xh5);
		cardBitmaps[14] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xc5);
		cardBitmaps[15] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xd5);
		cardBitmaps[16] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xs6);
		cardBitmaps[17] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xh6);
		cardBitmaps[18] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xc6);
		cardBitmaps[19] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xd6);
		cardBitmaps[20] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xs7);
		cardBitmaps[21] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xh7);
		cardBitmaps[22] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xc7);
		cardBitmaps[23] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xd7);
		cardBitmaps[24] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xs8);
		cardBitmaps[25] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xh8);
		cardBitmaps[26] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xc8);
		cardBitmaps[27] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xd8);
		cardBitmaps[28] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xs9);
		cardBitmaps[29] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xh9);
		cardBitmaps[30] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xc9);
		cardBitmaps[31] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xd9);
		cardBitmaps[32] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xs10);
		cardBitmaps[33] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xh10);
		cardBitmaps[34] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xc10);
		cardBitmaps[35] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xd10);
		cardBitmaps[36] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xs11);
		cardBitmaps[37] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xh11);
		cardBitmaps[38] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xc11);
		cardBitmaps[39] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xd11);
		cardBitmaps[40] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xs12);
		cardBitmaps[41] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xh12);
		cardBitmaps[42] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xc12);
		cardBitmaps[43] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xd12);
		cardBitmaps[44] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xs13);
		cardBitmaps[45] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xh13);
		cardBitmaps[46] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xc13);
		cardBitmaps[47] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xd13);
		cardBitmaps[48] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xs1);
		cardBitmaps[49] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xh1);
		cardBitmaps[50] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xc1);
		cardBitmaps[51] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.xd1);

		// Both card sets load the same highlight and shadow resources.
		highlightBitmap = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.black);

		shadowBitmap = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.blackzd);
	}

	// 加载背景
	public void loadBackground() {
		// Index -1 and 1 through 6 each pick their own image; 0 and every other value fall to the
		// default.
		Main mm = Main.mainInstance;
		switch (mm.lemonManage.iBgIndex) {
		case -1:
			backgroundBitmap = BitmapFactory.decodeResource(
					mm.getResources(), R.drawable.skbg);
			break;
		case 1:
			backgroundBitmap = BitmapFactory.decodeResource(
					mm.getResources(), R.drawable.b1);
			break;
		case 2:
			backgroundBitmap = BitmapFactory.decodeResource(
					mm.getResources(), R.drawable.b2);
			break;
		case 3:
			backgroundBitmap = BitmapFactory.decodeResource(
					mm.getResources(), R.drawable.b3);
			break;
		case 4:
			backgroundBitmap = BitmapFactory.decodeResource(
					mm.getResources(), R.drawable.b4);
			break;
		case 5:
			backgroundBitmap = BitmapFactory.decodeResource(
					mm.getResources(), R.drawable.b5);
			break;
		case 6:
			backgroundBitmap = BitmapFactory.decodeResource(
					mm.getResources(), R.drawable.b6);
			break;
		default:
			backgroundBitmap = BitmapFactory.decodeResource(
					mm.getResources(), R.drawable.b0);
			break;
		}
		// Fits the image to the area; for areaRight 1280, offsetX 0, areaTop 0 and areaBottom 720
		// it becomes 1280 by 720. A width or height of 0 or less makes createScaledBitmap throw.
		backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,
				areaRight - offsetX, areaBottom - areaTop, true);
	}

	/**
	 * Layout is loaded first because background and card scaling both use the sizes it reads.
	 */
	public void prepare() {
		loadLayout();
		loadBackground();
		/*-----------------------------------------
		 *  更换牌面
		 --------------------------------------------------------*/
		Main mm = Main.mainInstance;
		if (mm.lemonManage.iViewCardIndex == 1) {
			loadFrontCards();
		} else {
			loadAltCards();
		}
		// Runs after either card loader, so the sizes apply to whichever set was loaded.
		scaleBitmaps();
	}

	/**
	 * Same slot order as loadFrontCards, so an index from GetImgIndex means the same card in
	 * either set.
	 */
	public void loadAltCards() {
		cardBitmaps[0] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lss2);
		cardBitmaps[1] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsh2);
		cardBitmaps[2] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsc2);
		cardBitmaps[3] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsd2);
		cardBitmaps[4] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lss3);
		cardBitmaps[5] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsh3);
		cardBitmaps[6] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsc3);
		cardBitmaps[7] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsd3);
		cardBitmaps[8] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lss4);
		cardBitmaps[9] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsh4);
		cardBitmaps[10] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsc4);
		cardBitmaps[11] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsd4);
		cardBitmaps[12] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lss5);
		cardBitmaps[13] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsh5);
		cardBitmaps[14] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsc5);
		cardBitmaps[15] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsd5);
		cardBitmaps[16] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lss6);
		cardBitmaps[17] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsh6);
		cardBitmaps[18] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsc6);
		cardBitmaps[19] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsd6);
		cardBitmaps[20] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lss7);
		cardBitmaps[21] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsh7);
		cardBitmaps[22] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsc7);
		cardBitmaps[23] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsd7);
		cardBitmaps[24] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lss8);
		cardBitmaps[25] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsh8);
		cardBitmaps[26] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsc8);
		cardBitmaps[27] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsd8);
		cardBitmaps[28] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lss9);
		cardBitmaps[29] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsh9);
		cardBitmaps[30] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsc9);
		cardBitmaps[31] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsd9);
		cardBitmaps[32] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lss10);
		cardBitmaps[33] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsh10);
		cardBitmaps[34] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsc10);
		cardBitmaps[35] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsd10);
		cardBitmaps[36] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lss11);
		cardBitmaps[37] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsh11);
		cardBitmaps[38] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsc11);
		cardBitmaps[39] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsd11);
		cardBitmaps[40] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lss12);
		cardBitmaps[41] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsh12);
		cardBitmaps[42] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsc12);
		cardBitmaps[43] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsd12);
		cardBitmaps[44] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lss13);
		cardBitmaps[45] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsh13);
		cardBitmaps[46] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsc13);
		cardBitmaps[47] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsd13);
		cardBitmaps[48] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lss1);
		cardBitmaps[49] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsh1);
		cardBitmaps[50] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsc1);
		cardBitmaps[51] = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.lsd1);

		highlightBitmap = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.black);

		shadowBitmap = BitmapFactory.decodeResource(game.getResources(),
				R.drawable.blackzd);
	}

	/**
	 * With background index -1 only the background is drawn; otherwise the columns are drawn
	 * before the slot row, whose highlight size depends on drawColumn having run.
	 */
	public void draw(Canvas canvas) {
		Main mm = Main.mainInstance;
		if (mm.lemonManage.iBgIndex != -1) {

			loadLayout();
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);

			for (int i = 0; i < 8; i++) {
				drawColumn(canvas, i);
			}
			drawMidCards(canvas);
			drawUseCount(canvas);
		} else {
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);

		}
	}

	/**
	 * The y + 1 shift matches drawSelectedCard, so selected and plain cards line up.
	 */
	public void drawCard(Canvas canvas, int cardIndex, int x, int y) {
		canvas.drawBitmap(cardBitmaps[cardIndex], x, y + 1, null);
	}

	/**
	 * Spaces a column's cards so the stack fits the area height, then draws them from the top
	 * down.
	 */
	void drawColumn(Canvas canvas, int col) {
		int xStep = cardWidth;

		int count = game.GetCardCount(col);
		int maxStep = cardStep;

		if (count > 0) {
			int adaptive;

			// Example before the UI is ready: height 720, topHeight 145, cardStep 40 and 10 cards
			// give (708 - 145 - 105) / 10 = 45; once ready the same values give (720 - 145 - 72) /
			// 10 = 50.
			if (!Main.mainInstance.isUiReady) {
				adaptive = ((areaBottom - areaTop - 12) - topHeight
						- (topHeight - maxStep))
						/ count;
			} else {
				adaptive = ((areaBottom - areaTop) - topHeight - topHeight / 2)
						/ count;
			}
			// Clamping keeps short columns from spreading wider than cardStep; both examples above
			// end at 40.
			if (adaptive > maxStep) {
				adaptive = maxStep;
			}
			maxStep = adaptive;
		}
		/*-----------------------------------------
		 *  局部居中布局
		 --------------------------------------------------------*/
		offsetX = (offsetX + cardWidth / 3) / 2;

		// Stops at the first empty code or unmapped code, so any cards after a gap are not drawn.
		for (int row = 0; row < columnCapacity; row++) {
			if (getCard(col, row) == emptyValue) {
				break;
			}
			int cardIndex = game.GetImgIndex(getCard(col, row));

			if (cardIndex == -1) {
				break;
			}
			// Columns sit 95% of a card width apart: cardWidth 104 gives offsetX 34 / 2 = 17 and
			// column 3 at 17 + 98 * 3 = 311.
			int x = offsetX + (int) (xStep * 0.95) * col;
			// Adding topHeight * cardScale places column cards below the middle row, which starts at
			// areaTop + 1.
			int y = areaTop + row * maxStep + 2 + (int) (topHeight * cardScale);
			// The stored highlight and card bitmaps are replaced by the cardScale-sized copies.
			// drawMidCards draws after the columns and uses the highlight at this size.
			highlightBitmap = Bitmap.createScaledBitmap(highlightBitmap,
					(int) (xStep * cardScale),
					(int) ((topHeight - 2) * cardScale), true);
			// Rescaling to the same target each time leaves entries already at that size unchanged
			// in dimensions.
			cardBitmaps[cardIndex] = Bitmap.createScaledBitmap(
					cardBitmaps[cardIndex], (int) (cardWidth * cardScale),
					(int) ((topHeight - 2) * cardScale), true);

			// selRow counts column rows from 1, since 0 means the top row.
			if ((col == selCol) && (row == (selRow - 1))) {
				drawSelectedCard(canvas, cardIndex, x, y);
			} else {
				drawCard(canvas, cardIndex, x, y);
			}
		}
		// Reset so drawMidCards and the next column start from 0.
		offsetX = 0;
	}

	/**
	 * Sets stroke style on the shared paint, so the text is drawn as orange outlines.
	 */
	public void drawUseCount(Canvas canvas) {
		paint.setStrokeWidth(2);
		paint.setColor(0xFFFF8000);
		paint.setStyle(Paint.Style.STROKE);
		Main mm = Main.mainInstance;
		// Nothing is drawn when the count is 0.
		if (mm.currentNumber != 0) {
			Rect bounds = new Rect();
			String sUCount = mm.getString(R.string.use_pnum)
					+ Integer.toString(mm.currentNumber);
			// Text size follows card width, e.g. 104 / 4 = 26.
			paint.setTextSize(cardWidth / 4);
			paint.getTextBounds(sUCount, 0, sUCount.length(), bounds);
			// The text's right edge sits 152 pixels left of areaRight, with its baseline 2 pixels
			// above areaBottom.
			canvas.drawText(sUCount,
					areaRight - (bounds.right - bounds.left + 2) - 150,
					areaBottom - 2, paint);
		}
	}

	/**
	 * The highlight is drawn first so the card can be blended over it.
	 */
	public void drawSelectedCard(Canvas canvas, int cardIndex, int x, int y) {
		Paint pt = new Paint();
		pt.setFilterBitmap(true);
		canvas.drawBitmap(highlightBitmap, x, y + 1, null);
		// MULTIPLY multiplies the card pixels by the highlight underneath, so the card shows
		// darkened where the highlight is dark.
		pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		canvas.drawBitmap(cardBitmaps[cardIndex], x, y + 1, pt);
	}

	/**
	 * Draws eight fixed slots at the top of the area, each with a faint shadow placeholder and any
	 * card on top.
	 */
	void drawMidCards(Canvas canvas) {
		/*-----------------------------------------
		 *  局部居中布局
		 --------------------------------------------------------*/
		offsetX = offsetX + cardWidth / 3;
		// Slots sit 90% of a card width apart: cardWidth 104 gives 93, with offsetX 0 + 34 = 34
		// after the columns reset it.
		int xStep = (int) (cardWidth * 0.9);

		// Scaled here because scaleBitmaps leaves the shadow at its decoded size.
		shadowBitmap = Bitmap.createScaledBitmap(shadowBitmap,
				(int) (cardWidth * cardScale), (int) ((topHeight - 2) * cardScale),
				true);
		Paint pt2 = new Paint();
		for (int i = 0; i < 8; i++) {
			int x = offsetX + xStep * i;
			int y = areaTop + 1;
			// Alpha 90 of 255 keeps the placeholder faint behind any card.
			pt2.setAlpha(90);
			canvas.drawBitmap(shadowBitmap, x, y + 1, pt2);

			// Empty slots show only the shadow, and a code GetImgIndex maps to -1 is skipped.
			if (midCards[i] != emptyValue) {
				int cardIndex = game.GetImgIndex(midCards[i]);

				if (cardIndex != -1) {
					x = offsetX + xStep * i;
					y = areaTop + 1;
					cardBitmaps[cardIndex] = Bitmap.createScaledBitmap(
							cardBitmaps[cardIndex],
							(int) (cardWidth * cardScale),
							(int) ((topHeight - 2) * cardScale), true);

					// The top row is selected when selRow is 0, with selCol giving the slot.
					if ((i == selCol) && (selRow == 0)) {
						drawSelectedCard(canvas, cardIndex, x, y);
					} else {
						drawCard(canvas, cardIndex, x, y);
					}
				}
			}
		}
		// Reset so offsetX is 0 when the next frame's first column is laid out.
		offsetX = 0;
	}

}
