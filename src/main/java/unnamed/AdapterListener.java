package unnamed;

/**
 * Hears a click on a control inside a list row: the control's view id and the row's entry.
 */
public interface AdapterListener {
	void onAdapterViewClick(int viewId, Object entry);
}
