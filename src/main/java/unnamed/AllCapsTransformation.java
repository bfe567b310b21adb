/*
 * Shows a view's text in upper case using the locale taken from the context's configuration,
 * without changing the text itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public final class AllCapsTransformation implements TransformationMethod {

    /**
     * Read once in the constructor, so later locale changes are not seen by this instance.
     */
    private Locale locale;

    //-- Public Constructors --
    /**
     * 创建全部大写转换对象。
     * 
     * @param context
     *            安卓上下文。
     */
    public AllCapsTransformation(Context context) {
        this.locale = context.getResources().getConfiguration().locale;
    }

    /* (non-Javadoc)
     * @see android.text.method.TransformationMethod#getTransformation(java.lang.CharSequence, android.view.View)
     */
    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        // Null text stays null. Otherwise the result is a plain String, so any spans in the source
        // are dropped. For example, "abc" becomes "ABC"; the locale matters because in Turkish "i"
        // becomes a dotted capital I.
        return source != null ? source.toString().toUpperCase(this.locale)
                : null;
    }

    /* (non-Javadoc)
     * @see android.text.method.TransformationMethod#onFocusChanged(android.view.View, java.lang.CharSequence, boolean, int, android.graphics.Rect)
     */
    @Override
    public final void onFocusChanged(View view, CharSequence source,
            boolean focused, int direction, Rect rec) {
        //DOES NOTHING
    }

}
