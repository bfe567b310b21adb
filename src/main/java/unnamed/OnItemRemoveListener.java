package unnamed;

/**
 * Hears the delete button of a swiped row of a SwipeListView.
 */
public interface OnItemRemoveListener {
    void onItemRemove(int position);
}
