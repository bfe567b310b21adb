package unnamed;

import java.util.Comparator;

/** By letter, "#" last, then by pinyin. */
public class ContactComparator implements Comparator<SortableContact> {
    @Override
    public int compare(SortableContact a, SortableContact b) {
        if (!a.sortLetters.equals(b.sortLetters)) {
            return a.sortLetters.equals("#") ? 1 : b.sortLetters.equals("#") ? -1 : a.sortLetters.compareTo(b.sortLetters);
        }
        return String.valueOf(a.pinyin).compareTo(String.valueOf(b.pinyin));
    }
}
