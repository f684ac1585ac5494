/*
 * Keeps at most one modal, non-cancelable progress dialog. showProgress dismisses any earlier
 * dialog first. closeProgressBar, which failed requests in Utilities also call, dismisses the
 * dialog and drops the reference.
 */
package com.ralbezo.school.util;

import android.app.ProgressDialog;
import android.content.Context;

/** One modal "please wait" dialog at a time. */
public class ProgressBarUtil {

    private static final ProgressBarUtil instance = new ProgressBarUtil();
    private ProgressDialog dialog;

    public static ProgressBarUtil getInstance() {
        return instance;
    }

    public void showProgress(Context context) {
        closeProgressBar();
        dialog = ProgressDialog.show(context, null, "Please wait...", true, false);
    }

    public void closeProgressBar() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
