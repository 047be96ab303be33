/*
 * An AlertDialog that cancels itself on any touch reaching its onTouchEvent. The file manager uses
 * it for short messages.
 */
package com.ixvalio.android.filemanage;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;

public final class TouchDismissDialog extends AlertDialog {
    public TouchDismissDialog(final Context context) {
        super(context);
    }
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        this.cancel();
        return true;
    }
}
