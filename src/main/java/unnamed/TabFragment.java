package unnamed;

/** A page of TabPageActivity that takes a pending argument when it comes back to the front. */
public interface TabFragment {
    void handlePendingArg(int arg);
}
