/*
 * Themed Dialog whose content comes from a DialogController made at construction; DialogBuilder
 * fills the controller before show, since onCreate calls installContent.
 */
package com.zaldavio.walkbandprem.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zaldavio.walkbandprem.R;

public final class CustomDialog extends Dialog implements DialogInterface
 {
    DialogController controller;

    protected CustomDialog(final Context context) {
        this(context, (byte) 0);
    }

    private CustomDialog(final Context context, final byte b) {
        super(context, R.style.customDialogStyle);
        // Built after super, so getWindow returns this dialog's own window.
        this.controller = new DialogController(context, (DialogInterface) this, this.getWindow());
    }

    @Override
    protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.controller.installContent();
    }
}
