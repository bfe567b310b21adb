package unnamed;

/**
 * Told the letter of the index bar under the finger.
 */
public interface LetterListener {
    void onTouchingLetterChanged(String letter);
}
