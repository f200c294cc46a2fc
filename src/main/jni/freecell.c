/* The rules of the game for Main (FreeCell: 8 columns, 4 free cells, 4 foundations), the table's
 * layout numbers and touch hit-testing. One game at a time; the state lives here.
 * A card byte is suit*13 + rank, rank 1..13 (ace..king), suit 0..3 = spades, hearts, clubs,
 * diamonds; 0 is an empty place. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define COLS 8
#define ROWS 20
#define COL 0
#define CELL 1
#define FOUND 2

typedef struct { unsigned char from_kind, from, to_kind, to, n; } Move;

static unsigned char cols[COLS][ROWS];
static int counts[COLS];
static unsigned char cells[4];
static int found[4];               /* highest rank on each suit's foundation */
static int dealt;
static int sel_kind = -1, sel_idx = -1;
static int pending = -1;            /* empty column waiting for DoCheckOverToEmpty */
static int want_count, can_count;
static int top_y, card_w, top_h, step_y;
static Move *history;
static int history_len, history_cap;

static int suit_of(int card) { return (card - 1) / 13; }
static int rank_of(int card) { return (card - 1) % 13 + 1; }
static int is_red(int card) { int s = suit_of(card); return s == 1 || s == 3; }
static int fits_on(int card, int under) {
    return rank_of(card) + 1 == rank_of(under) && is_red(card) != is_red(under);
}
static int last_card(int c) { return counts[c] ? cols[c][counts[c] - 1] : 0; }

static int empty_cells(void) {
    int n = 0;
    for (int i = 0; i < 4; i++) if (!cells[i]) n++;
    return n;
}
static int empty_cols(void) {
    int n = 0;
    for (int c = 0; c < COLS; c++) if (!counts[c]) n++;
    return n;
}
/* how many cards at the end of column c form a run (each one rank below the card above it, of
 * the other colour) */
static int run_length(int c) {
    int n = counts[c] ? 1 : 0;
    while (n < counts[c] && fits_on(cols[c][counts[c] - n], cols[c][counts[c] - n - 1])) n++;
    return n;
}

/* moves n cards without checking the rules; undo uses it too */
static void shift(int from_kind, int from, int to_kind, int to, int n) {
    unsigned char buf[ROWS];
    for (int i = n - 1; i >= 0; i--) {
        if (from_kind == COL) buf[i] = cols[from][--counts[from]];
        else if (from_kind == CELL) { buf[i] = cells[from]; cells[from] = 0; }
        else { buf[i] = (unsigned char)(from * 13 + found[from]); found[from]--; }
    }
    for (int i = 0; i < n; i++) {
        if (to_kind == COL) cols[to][counts[to]++] = buf[i];
        else if (to_kind == CELL) cells[to] = buf[i];
        else found[to]++;
    }
}
static void move(int from_kind, int from, int to_kind, int to, int n) {
    if (history_len == history_cap) {
        history_cap = history_cap ? history_cap * 2 : 256;
        history = realloc(history, history_cap * sizeof(Move));
    }
    history[history_len++] = (Move){from_kind, from, to_kind, to, n};
    shift(from_kind, from, to_kind, to, n);
}

static void let_go(void) { sel_kind = sel_idx = pending = -1; }
static void clear_table(void) {
    memset(cols, 0, sizeof cols); memset(counts, 0, sizeof counts);
    memset(cells, 0, sizeof cells); memset(found, 0, sizeof found);
    history_len = 0; want_count = can_count = 0;
    let_go();
}

/* ----- layout and hit-testing: the rectangles CardRenderer draws ----- */
static int drawn_w(void) { return (int)(card_w * 0.70f); }
static int drawn_h(void) { return (int)((top_h - 2) * 0.70f); }
/* the place under (x, y): *kind is COL or CELL (top-row places 0..7), or -1 for none */
static int hit(int x, int y, int *kind) {
    int w = drawn_w(), h = drawn_h();
    *kind = -1;
    for (int i = 0; i < 8; i++) {
        int px = card_w / 3 + (int)(card_w * 0.9) * i;
        if (x >= px && x < px + w && y >= top_y + 2 && y < top_y + 2 + h) { *kind = CELL; return i; }
    }
    for (int c = 0; c < COLS; c++) {
        int px = (card_w / 3) / 2 + (int)(card_w * 0.95) * c;
        int first = counts[c] ? top_y + 2 + (int)(top_h * 0.70f) + 1 : top_y + 2 + h;
        if (x >= px && x < px + w && y >= first) { *kind = COL; return c; }
    }
    return -1;
}

/* what can go from a selection of run length `run` onto a non-empty column */
static int put_on_column(int to) {
    int n = sel_kind == COL ? run_length(sel_idx) : 1;
    int capacity = (empty_cells() + 1) << empty_cols();
    for (int k = n; k >= 1; k--) {
        int card = sel_kind == COL ? cols[sel_idx][counts[sel_idx] - k] : cells[sel_idx];
        if (!fits_on(card, last_card(to))) continue;
        if (k > capacity || counts[to] + k > ROWS) { want_count = k; can_count = capacity; return 0; }
        move(sel_kind, sel_idx, COL, to, k);
        return k;
    }
    return 0;
}

static int put_down(int x, int y) {
    int kind, idx = hit(x, y, &kind);
    want_count = can_count = 0;
    if (sel_kind < 0) {
        if (kind == COL && counts[idx]) { sel_kind = COL; sel_idx = idx; return 1; }
        if (kind == CELL && idx < 4 && cells[idx]) { sel_kind = CELL; sel_idx = idx; return 1; }
        return 0;
    }
    int from_kind = sel_kind, from = sel_idx;
    int card = from_kind == COL ? last_card(from) : cells[from];
    if (kind == from_kind && idx == from) { let_go(); return 0; }
    if (kind == COL && !counts[idx]) {
        pending = idx;
        want_count = from_kind == COL ? run_length(from) : 1;
        return 0;
    }
    int moved = 0;
    if (kind == COL) moved = put_on_column(idx);
    else if (kind == CELL && idx < 4) {
        if (!cells[idx] && from_kind == COL) { move(COL, from, CELL, idx, 1); moved = 1; }
    } else if (kind == CELL && found[suit_of(card)] + 1 == rank_of(card)) {
        move(from_kind, from, FOUND, suit_of(card), 1);
        moved = 1;
    }
    let_go();
    return moved;
}

static int over_to_empty(int fast) {
    int moved = 0;
    if (sel_kind >= 0 && pending >= 0) {
        int n = 1;
        if (fast && sel_kind == COL) {
            int capacity = (empty_cells() + 1) << (empty_cols() - 1);
            n = run_length(sel_idx);
            if (n > capacity) n = capacity;
        }
        move(sel_kind, sel_idx, COL, pending, n);
        moved = n;
    }
    let_go();
    return moved;
}

/* a card that may go up by itself: an ace or a two, or both foundations of the other colour at
 * least at its rank - 1 */
static int auto_ok(int card) {
    int s = suit_of(card), r = rank_of(card);
    if (found[s] + 1 != r) return 0;
    if (r <= 2) return 1;
    int o1 = (s == 0 || s == 2) ? 1 : 0, o2 = o1 + 2;
    return found[o1] >= r - 1 && found[o2] >= r - 1;
}
static int auto_to(void) {
    if (sel_kind >= 0) return 0;
    for (int i = 0; i < 4; i++)
        if (cells[i] && auto_ok(cells[i])) { move(CELL, i, FOUND, suit_of(cells[i]), 1); return 1; }
    for (int c = 0; c < COLS; c++)
        if (counts[c] && auto_ok(last_card(c))) { move(COL, c, FOUND, suit_of(last_card(c)), 1); return 1; }
    return 0;
}

static int is_succeed(void) { return found[0] + found[1] + found[2] + found[3] == 52; }
static int can_go(int card, int from_col) {
    if (found[suit_of(card)] + 1 == rank_of(card)) return 1;
    for (int c = 0; c < COLS; c++)
        if (c != from_col && counts[c] && fits_on(card, last_card(c))) return 1;
    return 0;
}
static int is_no_way(void) {
    if (!dealt || is_succeed() || empty_cells() || empty_cols()) return 0;
    for (int i = 0; i < 4; i++) if (can_go(cells[i], -1)) return 0;
    for (int c = 0; c < COLS; c++) if (can_go(last_card(c), c)) return 0;
    return 1;
}

/* the classic numbered deal */
static void begin(int number) {
    static const int suit_at[4] = {2, 3, 1, 0}; /* clubs, diamonds, hearts, spades */
    unsigned char deck[52];
    unsigned long long seed = (unsigned int)number;
    clear_table();
    for (int i = 0; i < 52; i++) deck[i] = (unsigned char)(suit_at[i % 4] * 13 + i / 4 + 1);
    for (int i = 52; i >= 1; i--) {
        seed = (seed * 214013 + 2531011) & 0x7fffffff;
        int j = (int)((seed >> 16) % i), c = (52 - i) % COLS;
        cols[c][counts[c]++] = deck[j];
        deck[j] = deck[i - 1];
    }
    dealt = 1;
}

#define JNI(type, name) JNIEXPORT type JNICALL Java_com_lemon_freecall_king_Main_##name

JNI(void, SetCanPaint)(JNIEnv *env, jobject self, jint top, jint left, jint right, jint bottom) {
    top_y = top;
    card_w = (right - left) / 8;
    top_h = card_w * 145 / 104 + 2;
    step_y = top_h / 4;
}
JNI(jint, DoCheckOverToEmpty)(JNIEnv *env, jobject self, jboolean fast) { return over_to_empty(fast); }
JNI(jint, ClearWantMoveCount)(JNIEnv *env, jobject self) { want_count = 0; return 0; }
JNI(void, GetMidCards)(JNIEnv *env, jobject self, jbyteArray out) {
    jbyte mid[8];
    for (int i = 0; i < 4; i++) {
        mid[i] = (jbyte)cells[i];
        mid[4 + i] = (jbyte)(found[i] ? i * 13 + found[i] : 0);
    }
    (*env)->SetByteArrayRegion(env, out, 0, 8, mid);
}
JNI(jint, GetCardCount)(JNIEnv *env, jobject self, jint col) { return col >= 0 && col < COLS ? counts[col] : 0; }
JNI(jint, GetCanMoveCount)(JNIEnv *env, jobject self) { return can_count; }
JNI(void, Begin)(JNIEnv *env, jobject self, jint number) { begin(number); }
JNI(void, ClearCards)(JNIEnv *env, jobject self) { clear_table(); dealt = 0; }
JNI(jboolean, HasSelected)(JNIEnv *env, jobject self) { return sel_kind >= 0; }
JNI(jboolean, AutoTo)(JNIEnv *env, jobject self) { return auto_to(); }
JNI(jboolean, DoBack)(JNIEnv *env, jobject self) {
    let_go();
    if (!history_len) return 0;
    Move m = history[--history_len];
    shift(m.to_kind, m.to, m.from_kind, m.from, m.n);
    return 1;
}
JNI(jint, PutDown)(JNIEnv *env, jobject self, jint x, jint y) { return put_down(x, y); }
JNI(jint, GetTopHeight)(JNIEnv *env, jobject self) { return top_h; }
JNI(jint, GetWantMoveCount)(JNIEnv *env, jobject self) { return want_count; }
JNI(jboolean, IsSucceed)(JNIEnv *env, jobject self) { return is_succeed(); }
JNI(jboolean, IsNoWay)(JNIEnv *env, jobject self) { return is_no_way(); }
JNI(jint, GetOneCardX)(JNIEnv *env, jobject self) { return card_w; }
JNI(jint, GetOneCardY)(JNIEnv *env, jobject self) { return step_y; }
JNI(jint, GetSelX)(JNIEnv *env, jobject self) { return sel_idx; }
JNI(jint, GetSelY)(JNIEnv *env, jobject self) {
    return sel_kind == COL ? counts[sel_idx] : sel_kind == CELL ? 0 : -1;
}
JNI(jint, GetImgIndex)(JNIEnv *env, jobject self, jbyte b) {
    int card = (unsigned char)b;
    if (card < 1 || card > 52) return -1;
    return rank_of(card) == 1 ? 48 + suit_of(card) : (rank_of(card) - 2) * 4 + suit_of(card);
}
JNI(void, GetCards)(JNIEnv *env, jobject self, jbyteArray out) {
    jbyte grid[COLS * ROWS];
    for (int c = 0; c < COLS; c++)
        for (int r = 0; r < ROWS; r++) grid[r + c * ROWS] = (jbyte)(r < counts[c] ? cols[c][r] : 0);
    (*env)->SetByteArrayRegion(env, out, 0, COLS * ROWS, grid);
}
JNI(jboolean, CheckMoveListToEmpty)(JNIEnv *env, jobject self) { return pending >= 0; }
