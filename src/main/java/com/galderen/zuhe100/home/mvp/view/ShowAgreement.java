/*
 * Opens a dialog showing one of the app's agreement texts and ticks the caller's checkbox when the
 * user agrees.
 */
package com.galderen.zuhe100.home.mvp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galderen.zuhe100.R;

public class ShowAgreement {
    /** Shows the agreement named by type (string "agreement_" + type); confirming ticks agree. */
    public static void showAgreement(Activity activity, LayoutInflater inflater, final CheckBox agree, String type) {
        // Inflated without a parent, so the layout's root view must itself be a TextView for the
        // cast to work.
        TextView text = (TextView) inflater.inflate(R.layout.dialog_agreement, null);
        // The string is looked up by name at run time, e.g. type "1" needs a string named
        // agreement_1; an unknown name gives id 0, which setText rejects with an exception.
        text.setText(activity.getResources().getIdentifier("agreement_" + type, "string", activity.getPackageName()));
        new AlertDialog.Builder(activity)
                .setTitle(R.string.agreement_title)
                .setView(text)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves the box as it was, and nothing here ever unticks it.
                        agree.setChecked(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
