package unnamed;

/**
 * Resolves a layout resource name to its id.
 */
public interface LayoutLoader {
    int getLayoutId(String name);
}
