package unnamed;

/**
 * The blocked-SMS list's listener: a row's buttons, and the row to scroll to when it opens.
 */
public interface SmsItemListener extends OnItemChildViewClickListener {
    void onScrollEnd(int position);
}
