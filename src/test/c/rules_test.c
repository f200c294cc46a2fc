/* A won and a stuck position can't be reached by a few moves of play: this sets the rules
 * library's own state and checks IsSucceed and IsNoWay. The build runs it; a failure fails it. */
#include <stdio.h>
#include "../../main/jni/freecell.c"

static int failures;
static void check(int ok, const char *what) {
    if (!ok) { printf("FAILED: %s\n", what); failures++; }
}

int main(void) {
    /* stuck: every free cell holds a five, the columns end in nines and sevens */
    begin(1);
    clear_table();
    for (int s = 0; s < 4; s++) {
        cells[s] = (unsigned char)(s * 13 + 5);
        cols[s][0] = (unsigned char)(s * 13 + 9);
        cols[s + 4][0] = (unsigned char)(s * 13 + 7);
        counts[s] = counts[s + 4] = 1;
    }
    check(is_no_way() && !is_succeed(), "a stuck table is no way");
    cells[0] = 0;
    check(!is_no_way(), "an empty free cell is a way");
    cells[0] = 5;
    cols[0][0] = 8; /* 8S can go onto 9H */
    check(!is_no_way(), "a column end that fits another is a way");
    cols[0][0] = 9;
    found[0] = 4; /* 5S can go up */
    check(!is_no_way(), "a card that can go up is a way");

    /* won: every card on its foundation */
    clear_table();
    for (int s = 0; s < 4; s++) found[s] = 13;
    check(is_succeed() && !is_no_way(), "all 52 cards up is a win");
    clear_table(); dealt = 0;
    check(!is_succeed() && !is_no_way(), "a cleared table is neither");

    printf("%d passed, %d failed\n", 6 - failures, failures);
    return failures != 0;
}
