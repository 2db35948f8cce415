/*
 * Stand-in for the KProgressHUD library, which no registry serves here: a plain progress dialog
 * with just the members that the app calls.
 */
package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

public class KProgressHUD {

    public enum Style { SPIN_INDETERMINATE }

    private final ProgressDialog dialog;
    private float dimAmount = 0.5f;

    private KProgressHUD(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please wait...");
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Ignores the style, unlike KProgressHUD, which sets its indicator by it.
     */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /**
     * Ignores the speed, which KProgressHUD applies to its spinner.
     */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
