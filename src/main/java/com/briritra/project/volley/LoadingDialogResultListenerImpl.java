/*
 * Adds a loading dialog to the base listener: it is shown in the constructor and dismissed before
 * the base handling of success or error, and since the base sends every kind of failure through
 * onError, that one override covers them all.
 */
package com.briritra.project.volley;

import android.app.Activity;
import android.content.Context;

import com.briritra.R;
import com.briritra.project.widget.LoadingDialog;

/**
 * A listener that shows a loading dialog with the given text from the request until its answer.
 */
public class LoadingDialogResultListenerImpl extends ResultListenerImpl {
    private LoadingDialog mLoadingDialog;

    public LoadingDialogResultListenerImpl(Context context, String loadingText) {
        super(context);
        // A dialog needs a live activity window; for any other context or a finishing activity no
        // dialog is made and mLoadingDialog stays null.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            mLoadingDialog = new LoadingDialog(context, R.style.dialog, loadingText);
            mLoadingDialog.show();
        }
    }

    private void dismiss() {
        // The null check covers the case where no dialog was made, and isShowing avoids dismissing
        // one already closed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(String msg) {
        dismiss();
        super.onSuccess(msg);
    }

    @Override
    public void onError() {
        dismiss();
        super.onError();
    }
}
