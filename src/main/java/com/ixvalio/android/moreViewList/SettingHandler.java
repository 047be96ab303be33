/*
 * Turns update-check messages into dialogs on the owning activity: 8001 may show the update
 * prompt, 8002 to 8006 show a message dialog with an error or up-to-date string, and other ids are
 * ignored. Each message is first logged with its id under the activity's tag.
 */
package com.ixvalio.android.moreViewList;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixvalio.android.R;

final class SettingHandler extends Handler
{

    @Override
    public void handleMessage(Message msg)
    {
        Log.v(owner.tag, "mcSettingHandler:" + msg.what);
        switch ( msg.what )
        {
	        case 8001: // 联网查询更新情况
	            Log.v(owner.tag, "MC_MESSAGE_UPATATE_SUCCESS");
	            // 8001 shows the update prompt only when update info is present. Without it,
	            // nothing happens.
	            if(null != owner.checkUpdatePref.updateInfo)
	            {
	                Log.v(owner.tag, owner.checkUpdatePref.updateInfo.toString());
                
	                mcCameraMoreViewlist.showUpdatePrompt(owner);
	            }
	            break;
	            
	        // 8002 is the id CheckUpdatePreference.reportError posts for error code 100 and shows
	        // the network connection error text.
	        case 8002:
	            Log.v(owner.tag, "MC_MESSAGE_UPATATE_ERROR_CODE_NET_CONNECT");
	            mcCameraMoreViewlist.showMessageDialog(owner, owner.getResourceString(R.string.error_code_net_connect));
	            
	            break;
	            
	        // 8003 and 8004 share the network data error text; reportError posts 8003 for codes
	        // 101 and 102.
	        case 8003:
	        case 8004:
	            Log.v(owner.tag, "MC_MESSAGE_UPATATE_ERROR_CODE_NET_DATA RECV");
	            mcCameraMoreViewlist.showMessageDialog(owner, owner.getResourceString(R.string.error_code_net_data));
	            
	            break;
	            
	        // reportError posts 8005 for code 500, shown here as the server error text.
	        case 8005:
	            Log.v(owner.tag, "MC_MESSAGE_UPATATE_ERROR_CODE_NET_SERV");
	            mcCameraMoreViewlist.showMessageDialog(owner, owner.getResourceString(R.string.error_code_net_serv));
	            
	            break;
	            
	        case 8006:
	        	Log.v(owner.tag, "MC_MESSAGE_UPATATE_VERSION_IS_NEW");
	            mcCameraMoreViewlist.showMessageDialog(owner, owner.getResourceString(R.string.update_newest_01));
	            
	            break;
        	
        	default:
        		
        		break;
        }
    }
	
	final mcCameraMoreViewlist owner;

	/**
	 * The no-argument constructor binds this handler to the looper of the thread that creates it,
	 * so messages are handled there.
	 */
	SettingHandler(mcCameraMoreViewlist moreViewList)
	{
		super();
		
		owner = moreViewList;
	}
}
