package unnamed;

/** Hears the com.soldabex.safe ToolBar's buttons; its left button is the back button. */
public abstract class ToolbarClickListener {
    public void onLeftClick() {
        onBackClick();
    }

    public void onBackClick() {
    }

    public void onRightClick() {
    }
}
