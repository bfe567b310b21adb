package unnamed;

/**
 * Implemented by activities that host BackHandlingFragments; each started fragment registers
 * itself here so the activity can offer it the back press first.
 */
public interface BackHandledInterface {
    void setBackHandlingFragment(BackHandlingFragment backHandler);
}
