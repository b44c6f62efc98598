/*
 * Shows an untitled, non-cancelable dialog with a grid filled by ChoiseEmojAdapter; tapping a cell
 * passes that cell's EmojVo to the listener registered with setListener, if there is one, and then
 * dismisses the dialog. The adapter is built once and reused on later show calls.
 */
package com.briritra.project.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.briritra.R;
import com.briritra.project.adapter.ChoiseEmojAdapter;
import com.briritra.project.entity.EmojVo;

public class ChoiseEmojDialog {

    final Dialog dialog;

    private ChoiseEmojAdapter emojAdapter;
    private ChoiseEmojListener emojListener;
    private Context context;

    public ChoiseEmojDialog(Context mContext) {
        context = mContext;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void show() {
        dialog.show();
        dialog.setCancelable(false);

        // The content view is set after show, so the layout and grid are inflated again on every
        // call.
        dialog.setContentView(R.layout.dialog_vote);

        GridView gridView = (GridView) dialog.findViewById(R.id.emoj_gird_view);
        if (emojAdapter == null)
            emojAdapter = new ChoiseEmojAdapter(context);
        gridView.setAdapter(emojAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (emojListener != null) {
                    // The item comes from the grid's own adapter at the tapped position.
                    EmojVo emojVo = (EmojVo) gridView.getAdapter().getItem(position);
                    emojListener.getEmoj(emojVo);
                }
                // Dismisses whether or not a listener was set, so a tap always closes the dialog.
                dialog.dismiss();
            }
        });
    }

    public void setListener(ChoiseEmojListener mL) {
        this.emojListener = mL;
    }

    public interface ChoiseEmojListener {
        void getEmoj(EmojVo emojVo);
    }

}
