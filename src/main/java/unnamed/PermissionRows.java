package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the permission lists: icon, name and description, and, while the row is open, a
 * button for each value (0 allow, 1 deny, 2 ask) that hands the row's position and the value to
 * the listener as its tag {position, value}.
 */
final class PermissionRows {
    static final String[] CHOICES = {"设为允许", "设为拒绝", "设为询问"};

    static View row(Context context, Drawable icon, String name, String description, boolean open, int position,
            View.OnClickListener choice) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        LinearLayout line = new LinearLayout(context);
        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        line.addView(iconView, new LinearLayout.LayoutParams(48, 48));
        TextView nameView = new TextView(context);
        nameView.setText(name);
        line.addView(nameView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView descriptionView = new TextView(context);
        descriptionView.setText(description);
        line.addView(descriptionView);
        row.addView(line);
        if (open && choice != null) {
            LinearLayout buttons = new LinearLayout(context);
            for (int value = 0; value < CHOICES.length; value++) {
                Button button = new Button(context);
                button.setText(CHOICES[value]);
                button.setTag(new int[] {position, value});
                button.setOnClickListener(choice);
                buttons.addView(button);
            }
            row.addView(buttons);
        }
        return row;
    }
}
