/*
 * A Gallery that turns each fling into a single one-item step by simulating a D-pad key press
 * instead of using the default momentum scroll.
 */
package com.ixvalio.android.filemanage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class FMImageGallery extends Gallery
{
    public FMImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        final int keyCode;
        // When the finger ends to the right of where it started, DPAD_LEFT selects the previous
        // item; otherwise DPAD_RIGHT selects the next one. Fling velocity is ignored.
        if (e2.getX() > e1.getX()) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(keyCode, null);
        return true;
    }
}
