/*
 * Builds a titleless dialog whose content is made in code: a vertical, centred layout holding an
 * indeterminate spinner above the given text, padded on all sides by 20 density-independent
 * pixels.
 */
package com.briritra.project.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Small dialog with a spinner and a line of text, shown while something loads. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme, String text) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // Converts 20dp to pixels; at density 2.0 the padding is 40px and the label's top gap (pad
        // / 2) is 20px.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(context));
        TextView label = new TextView(context);
        label.setText(text);
        label.setPadding(0, pad / 2, 0, 0);
        content.addView(label);
        setContentView(content);
    }
}
