/*
 * Paging helpers: a one-based start from an offset, and a fixed 40-item end.
 */
package in.telmebex.utils;

public class Utills {

    public static int PAGE_ITEM = 40;

    public static int getStartPageNo(int offset) {
        return (offset + 1);
    }

    public static int getEndPageNo(int limit) {
        return PAGE_ITEM;
    }

}
