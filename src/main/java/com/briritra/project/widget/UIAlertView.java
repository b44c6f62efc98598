/*
 * Builds, in code, a titleless dialog with a bold centred title, a centred message and a row of
 * two equal-width buttons. Both buttons come from one factory that attaches a click handler; the
 * handler reads the listener field at click time, so setClicklistener may be called after
 * construction, and clicks before it do nothing. The handlers do not dismiss the dialog.
 */
package com.briritra.project.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Alert with a title, a message and two buttons; the buttons report to the ClickListenerInterface. */
public class UIAlertView extends Dialog {

    public interface ClickListenerInterface {
        void doLeft();

        void doRight();
    }

    private ClickListenerInterface mClickListener;

    public UIAlertView(Context context, String title, String message, String leftButton, String rightButton) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels: at density 3.0 pad is 48px, and the bottom padding is half of it (24px)
        // since the button row ends the layout.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad / 2);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad, 0, pad);
        content.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        // Width 0 with weight 1 on both buttons splits the row evenly between them.
        buttons.addView(button(context, leftButton, true), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(button(context, rightButton, false), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(buttons);
        setContentView(content);
    }

    /**
     * The left flag, captured by the anonymous listener, decides whether a click goes to doLeft or
     * doRight.
     */
    private Button button(Context context, String text, final boolean left) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener == null) {
                    return;
                }
                if (left) {
                    mClickListener.doLeft();
                } else {
                    mClickListener.doRight();
                }
            }
        });
        return button;
    }

    public void setClicklistener(ClickListenerInterface listener) {
        mClickListener = listener;
    }
}
