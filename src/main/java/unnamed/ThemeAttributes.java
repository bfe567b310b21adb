package unnamed;

import android.util.AttributeSet;

/**
 * The theme attributes that a view's text colour and text refer to in its layout
 * ("?attr/..."); -1 when they don't refer to one.
 */
public final class ThemeAttributes {
    public static int getTextColorAttr(AttributeSet attrs) {
        return themeAttr(attrs, "textColor");
    }

    public static int getTextAttr(AttributeSet attrs) {
        return themeAttr(attrs, "text");
    }

    private static int themeAttr(AttributeSet attrs, String name) {
        if (attrs == null) {
            return -1;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String value = attrs.getAttributeValue(i);
            if (name.equals(attrs.getAttributeName(i)) && value != null && value.startsWith("?")) {
                return Integer.parseInt(value.substring(1));
            }
        }
        return -1;
    }
}
