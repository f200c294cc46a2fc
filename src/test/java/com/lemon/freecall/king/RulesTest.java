/*
 * Plays the card rules through Main's accessors and taps made by Start. Cards are bytes from
 * card(); the table reads as a 160-byte grid of eight columns of 20 slots, and the middle row as 8
 * bytes, four free cells then four foundations by suit. The tests cover the numbered deal, moves
 * and undo, the move-capacity limit, the list-or-single question, won and stuck positions with
 * their recorded counts, and image indices.
 */
package com.lemon.freecall.king;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules library as Main loads it, played by taps on the table. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * A move string for game 2120 in Start.play's pair notation that ends in a win.
     */
    static final String WIN_2120 = "4a2f51525652536F646f3b3c3d713735631f7f1f101f242175df710C0f40";

    static byte card(String c) {
        // Suit index times 13 plus a rank of 1 to 13, so 0 means no card: JD is 3*13+11 = 50 and
        // 2S is 0*13+2 = 2.
        return (byte) ("SHCD".indexOf(c.charAt(c.length() - 1)) * 13 + " A23456789TJQK".indexOf(c.charAt(0)));
    }

    static byte[] cards(Main main) {
        // Column c, row r sits at c*20 + r, and slots past a column's last card read 0.
        byte[] grid = new byte[160];
        main.GetCards(grid);
        return grid;
    }

    static byte[] mid(Main main) {
        byte[] mid = new byte[8];
        main.GetMidCards(mid);
        return mid;
    }

    @Test
    public void dealsGameOneAsNumbered() {
        Main main = Start.launch();
        main.Begin(1);
        byte[] grid = cards(main);
        String[] first = {"JD", "2D", "9H", "JC", "5D", "7H", "7C", "5H"}, last = {"6S", "9C", "2H", "6H"};
        // Row 0 of every column and row 6 of the first four hold deal 1's cards; column 0 has
        // seven cards and column 7 six.
        for (int c = 0; c < 8; c++) assertEquals(card(first[c]), grid[c * 20]);
        for (int c = 0; c < 4; c++) assertEquals(card(last[c]), grid[6 + c * 20]);
        assertEquals(0, grid[7 + 4 * 20]);
        assertEquals(7, main.GetCardCount(0));
        assertEquals(6, main.GetCardCount(7));
    }

    @Test
    public void tapsSelectAndMoveToCellFoundationAndColumnThenBackUndoes() {
        Main main = Start.atTable();
        main.startGame(2120);
        // A column's last card is at (count - 1) + c*20.
        byte end4 = cards(main)[main.GetCardCount(4) - 1 + 4 * 20];
        Start.tapPlace(main, '4');
        assertTrue(main.HasSelected());
        assertEquals(4, main.GetSelX());
        // Selecting a column gives its index as X and its card count, the 1-based row of the last
        // card, as Y.
        assertEquals(main.GetCardCount(4), main.GetSelY());
        Start.tapPlace(main, 'a');
        // settle runs any auto moves before the state is read.
        Start.settle(main);
        assertFalse(main.HasSelected());
        assertEquals(end4, mid(main)[0]);
        byte end2 = cards(main)[main.GetCardCount(2) - 1 + 2 * 20];
        Start.play(main, "2f");
        // A foundation slot holds its top card by suit: for 2H, byte 15, the slot is 4 + (15-1)/13
        // = 5.
        assertEquals(end2, mid(main)[4 + (end2 - 1) / 13]);
        byte end5 = cards(main)[main.GetCardCount(5) - 1 + 5 * 20];
        int count1 = main.GetCardCount(1);
        Start.play(main, "51");
        // The card lands at row count1 of column 1, just after the old last card.
        assertEquals(end5, cards(main)[count1 + 20]);
        // DoBack returns true and restores both columns.
        assertTrue(main.DoBack());
        assertEquals(count1, main.GetCardCount(1));
        assertEquals(end5, cards(main)[main.GetCardCount(5) - 1 + 5 * 20]);
    }

    @Test
    public void refusesARunLongerThanTheCapacity() {
        Main main = Start.atTable();
        main.startGame(2);
        // Filling all four free cells from column 1 leaves room to move one card, so the two-card
        // run is refused with a message and the grid is unchanged.
        Start.play(main, "1a1b1c1d");
        byte[] before = cards(main);
        Start.tapPlace(main, '1');
        Start.tapPlace(main, '6');
        assertEquals("你想要移动2张，但您只能移动1张，移动失败！", Start.message(Start.showing()));
        assertArrayEquals(before, cards(main));
    }

    @Test
    public void asksListOrSingleForARunToAnEmptyColumn() {
        Main main = Start.atTable();
        main.startGame(2120);
        Start.play(main, "4a2f5152565253");
        assertEquals(0, main.GetCardCount(5));
        // A run from column 6 to the empty column 5, tapped in lowercase, raises the
        // list-or-single question; the positive answer moves all GetWantMoveCount cards.
        Start.tapPlace(main, '6');
        Start.tapPlace(main, '5');
        assertTrue(main.CheckMoveListToEmpty());
        int want = main.GetWantMoveCount();
        assertTrue(want > 1);
        Start.click(Start.showing(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(want, main.GetCardCount(5));
        // Once answered, the pending question is cleared.
        assertFalse(main.CheckMoveListToEmpty());
    }

    @Test
    public void aWonGameRunsItsAutoMovesAndTheWinDialogRecordsTheWin() {
        Main main = Start.atTable();
        main.startGame(2120);
        Start.play(main, WIN_2120);
        assertTrue(main.IsSucceed());
        assertEquals("恭喜您，通过本关。是否再来一局？", Start.message(Start.showing()));
        // Undo leaves the won state, and AutoTo then returns true from that position.
        assertTrue(main.DoBack());
        assertFalse(main.IsSucceed());
        assertTrue(main.AutoTo());
        // Declining another game still records one in AllSucceed and one in curContinueSucceed.
        Start.click(Start.showing(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, Start.prefs().getInt("AllSucceed", 0));
        assertEquals(1, Start.prefs().getInt("curContinueSucceed", 0));
    }

    @Test
    public void aStuckGameShowsNoWayAndReplayRecordsTheLoss() {
        Main main = Start.atTable();
        main.startGame(1);
        // Game 1 with one card from each of columns 0 to 3 in the free cells leaves no move.
        Start.play(main, "0a1b2c3d");
        assertTrue(main.IsNoWay());
        assertEquals("你已经无路可走了！", Start.message(Start.showing()));
        // The negative button records one loss in AllFail and restores the start: column 3 has
        // seven cards again and free cell a is empty.
        Start.click(Start.showing(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, Start.prefs().getInt("AllFail", 0));
        assertEquals(7, main.GetCardCount(3));
        assertEquals(0, mid(main)[0]);
    }

    @Test
    public void imageIndexFollowsTheRendererSlots() {
        Main main = Start.launch();
        // Card bytes 2, 16 and 40 map to 0, 5 and 51, four suits per rank with aces last; 0 and 53
        // lie outside 1 to 52 and give -1.
        assertEquals(0, main.GetImgIndex(card("2S")));
        assertEquals(5, main.GetImgIndex(card("3H")));
        assertEquals(51, main.GetImgIndex(card("AD")));
        assertEquals(-1, main.GetImgIndex((byte) 0));
        assertEquals(-1, main.GetImgIndex((byte) 53));
    }
}
