/*
 * Shows the about layout in a titled dialog that closes on an outside touch; every call builds a
 * new Dialog.
 */
package com.obbevel.common.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.obbevel.common.R;

public class DialogsHandler {
    public static void showAboutDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.about);
        dialog.setTitle(R.string.about);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
