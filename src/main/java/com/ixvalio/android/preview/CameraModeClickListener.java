/*
 * Routes a tap on a mode button. With no mode active it shows this bar, with mode 4 it does
 * nothing, and otherwise it stops the current mode.
 */
package com.ixvalio.android.preview;

import android.view.View;

final class CameraModeClickListener implements View.OnClickListener {
    final CameraModeBar controller;
    
    CameraModeClickListener(CameraModeBar cntrler)
    {
        controller = cntrler;
    }
      	
    @Override
    public final void onClick(View view) 
    {
    	if (controller.activity.captureMode == 0)
    	{
    		controller.show();
    		CameraModeBar.lastClickedId = view.getId();
    	}
    	else if (controller.activity.captureMode != 4)
    	{
    		// Tapping the same button again only stops the mode, toggling it off. A different
    		// button stops it without animation and then shows its own bar.
    		if (view.getId() != CameraModeBar.lastClickedId)
    		{
    			CameraModeBar.setInTransition(false);
    		}
    		else
    		{
    			CameraModeBar.setInTransition(true);
    		}
    		
    		controller.activity.stopCurrentMode();
    		CameraModeBar.setInTransition(true);
    		
    		if (CameraModeBar.lastClickedId != view.getId())
    		{
    			controller.show();
    			CameraModeBar.lastClickedId = view.getId();
    		}
    	}
    }
}
