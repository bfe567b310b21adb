package unnamed;

/** Hears the delete button of a swiped row of the older SwipeListView. */
public interface SwipeDeleteListener {
    void onDelete(int position);
}
