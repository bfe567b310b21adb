package unnamed;

/** A privacy contact with the letter it is filed under ("#" when its name has none). */
public class SortableContact extends Contact {
    public String sortLetters;
}
