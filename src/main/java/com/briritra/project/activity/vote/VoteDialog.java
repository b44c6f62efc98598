/*
 * Shows a titleless, non-cancelable message dialog whose one button closes it. The caller gives
 * the message text and the button label on each show call.
 */
package com.briritra.project.activity.vote;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.briritra.R;

public class VoteDialog {
    private Context context;
    final Dialog dialog;

    public VoteDialog(Context mContext) {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The layout is set after show(), so the views are looked up afterwards. Cancelable is false,
     * so back and outside taps do nothing and only the confirm button closes it.
     */
    public void show(String msgStr, String btnStr) {
        dialog.show();
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_vote);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tvHint = (TextView) dialog.findViewById(R.id.tv_hint);
        tvHint.setText(msgStr);
        TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        tv_confirm.setText(btnStr);
    }
}
