package unnamed;

/**
 * The screen's side of AdapterListener: the virus scan screen takes the row clicks of its lists.
 */
public interface AdapterViewClickListener extends AdapterListener {
}
