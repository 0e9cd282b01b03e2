package com.cytatec.game.view;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A plain message box with a title, a message and an OK button.
 */
public class MessageDialog {
    private final Activity activity;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public void showMessage(String title, String msg) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }
}
