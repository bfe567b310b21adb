package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** A dialog of the com.soldabex.safe app: a message and a button whose listener closes it. */
public class AlertDialogBuilder {
    public AlertDialog dialog;
    private final AlertDialog.Builder builder;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public AlertDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /** Told when the dialog closes. */
    public DialogInterface.OnDismissListener callback;

    public AlertDialogBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public void setMessage(int messageId) {
        builder.setMessage(messageId);
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public void setView(View view) {
        builder.setView(view);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        builder.setPositiveButton(textId, null);
        positiveListener = listener;
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        builder.setPositiveButton(text, null);
        positiveListener = listener;
    }

    public void setTitle(CharSequence title) {
        builder.setTitle(title);
    }

    public void setContentView(View view) {
        builder.setView(view);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        builder.setNegativeButton(text, null);
        negativeListener = listener;
    }

    public void setTitle(int titleId) {
        builder.setTitle(titleId);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        builder.setNegativeButton(textId, null);
        negativeListener = listener;
    }

    public void show() {
        dialog = builder.create();
        dialog.setOnDismissListener(callback);
        dialog.show();
        if (positiveListener != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(negativeListener);
        }
    }
}
