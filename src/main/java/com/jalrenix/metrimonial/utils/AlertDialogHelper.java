/*
 * Builds and shows an AlertDialog for an Activity that implements AlertDialogListener, and reports
 * which button was pressed together with a position the caller supplies. The seven-argument
 * showAlertDialog does all the work; the five shorter overloads pass empty strings for the buttons
 * they leave out and, where they take no isCancelable, pass false. A button with an empty label is
 * not added. The dialog shown last is kept in a field, so the click handlers and the posted step
 * that hides the negative button can reach it.
 */
package com.jalrenix.metrimonial.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

public class AlertDialogHelper {


    Activity activity;

    Context context;

    AlertDialogListener listener;

    /**
     * Click handlers dismiss through this field, not through their own dialog argument, so it
     * refers to whichever dialog this helper showed last.
     */
    AlertDialog dialog = null;

    /**
     * The context is cast both to Activity and to AlertDialogListener, so any other context throws
     * ClassCastException here, at construction.
     */
    public AlertDialogHelper(Context context) {
        this.context = context;
        this.activity = (Activity) context;
        listener = (AlertDialogListener) context;
    }

    /**
     * position is not used for layout; it is passed unchanged to whichever listener method matches
     * the pressed button.
     */
    public void showAlertDialog(String title, String message,
                                String positiveBtnText, String negativeBtnText, String neutralBtnText, final int position,
                                boolean isCancelable) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        if (!TextUtils.isEmpty(message))
            builder.setMessage(message);

        if (!TextUtils.isEmpty(positiveBtnText)) {
            builder.setPositiveButton(positiveBtnText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The listener is told about the click before the dialog is dismissed.
                            listener.onPositiveClick(position);
                            AlertDialogHelper.this.dialog.dismiss();
                        }
                    });
        }
        if (!TextUtils.isEmpty(neutralBtnText)) {
            builder.setNeutralButton(neutralBtnText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onNeutralClick(position);
                            AlertDialogHelper.this.dialog.dismiss();
                        }
                    });
        }
        if (!TextUtils.isEmpty(negativeBtnText)) {
            builder.setNegativeButton(negativeBtnText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onNegativeClick(position);
                            AlertDialogHelper.this.dialog.dismiss();
                        }
                    });
        } else {
            try {
                // Runs on the main thread once the dialog below is shown, and hides its unused
                // negative button.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // When false, the back key and taps outside do not close the dialog, so only a button can
        // close it.
        builder.setCancelable(isCancelable);
        // The field is assigned before show, so the Runnable posted above finds the dialog when it
        // runs later on the main thread.
        dialog = builder.create();
        dialog.show();

    }

    public void showAlertDialog(String title, String message,
                                String positiveBtnText, int position, boolean isCancelable) {
        // Positive button only; the caller chooses whether it can be cancelled.
        showAlertDialog(title, message, positiveBtnText, "", "",
                position, isCancelable);
    }

    public void showAlertDialog(String title, String message,
                                String positiveBtnText, int position) {
        // Positive button only, and it cannot be cancelled.
        showAlertDialog(title, message, positiveBtnText, "", "",
                position, false);
    }

    public void showAlertDialog(String title, String message,
                                String positiveBtnText, String negativeBtnText, int position, boolean isCancelable) {
        // Positive and negative buttons, no neutral.
        showAlertDialog(title, message, positiveBtnText, negativeBtnText, "",
                position, isCancelable);
    }

    public void showAlertDialog(String title, String message,
                                String positiveBtnText, String negativeBtnText, int position) {
        // Positive and negative buttons, and it cannot be cancelled.
        showAlertDialog(title, message, positiveBtnText, negativeBtnText, "",
                position, false);
    }

    public void showAlertDialog(String title, String message,
                                String positiveBtnText, String negativeBtnText, String neutralBtnText, int position) {
        // All three buttons, and it cannot be cancelled.
        showAlertDialog(title, message, positiveBtnText, negativeBtnText, neutralBtnText,
                position, false);
    }

    /**
     * Implemented by the Activity given to the constructor; it must implement all three methods,
     * even for dialogs that lack some of the buttons.
     */
    public interface AlertDialogListener {
        public void onPositiveClick(int position);

        public void onNegativeClick(int position);

        public void onNeutralClick(int position);
    }

}
