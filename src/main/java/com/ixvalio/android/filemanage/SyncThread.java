/*
 * Background loop that drives syncing and deletion as a state machine over the static
 * FileManageActivity.threadState. Each pass checks the destroy flag, performs one step for the
 * current state through the data manager, may post a MessageType event for the UI, then sleeps 20,
 * 30 or 100 ms. The usual path loads paths, optionally scans media, groups images by date and
 * posts MSG_SETLIST. It then stays in REFRESH, where it either ticks list refreshes or deletes in
 * batches before regrouping.
 */
package com.ixvalio.android.filemanage;

import android.util.Log;

final class SyncThread extends Thread {
    final FileManageActivity activity;

	SyncThread(FileManageActivity activity) {
        this.activity=activity;
    }

    public final void run() {
         // ActivityMessageHandler also reads threadState, so the UI can see this loop's phase.
         FileManageActivity.threadState=SyncState.INIT;
         while(true){
             long sleepTime = 30L;
             // The destroy flag is checked first on each pass. Exiting sets the state to NONE and
             // clears the flag through resetDestroyFlag.
             if (FileManageActivity.destroyThread) {
                 if (FileManageActivity.threadState == SyncState.SYNC_SCANNING)
                   sleepTime = 100L;
                 FileManageActivity.threadState=SyncState.NONE;
                 Log.v("hThread", "Thread finish!");
                 FileManageActivity.resetDestroyFlag();
                 return;
                 }
             if (FileManageActivity.threadState == SyncState.INIT){
            	 FileManageActivity.threadState=SyncState.SYNC_INIT;
                   	 }
               else if (FileManageActivity.threadState == SyncState.SYNC_INIT) {
            	   FileManageActivity.postEvent(activity,
                            MessageType.MSG_SHOWSCANINFO);
                   // If loadFilePaths returns false, the query steps are skipped and the loop goes
                   // straight to CHECKCP.
                   if (activity.dataManager.loadFilePaths())
                     FileManageActivity.threadState=SyncState.SYNC_PREQUERYCP;
                   else
                     FileManageActivity.threadState=SyncState.SYNC_CHECKCP;
                   }
               else if (FileManageActivity.threadState == SyncState.SYNC_PREQUERYCP) {
            	   // There are three outcomes: refreshed images go on to PRECHECKCP, prepared
            	   // pending work starts a scan, and otherwise the list is built from what is
            	   // already known.
            	   if (activity.dataManager.refreshImages())
                     FileManageActivity.threadState=SyncState.SYNC_PRECHECKCP;
                   else if (activity.dataManager.preparePending())
                     FileManageActivity.threadState=SyncState.SYNC_SCANBEGIN;
                   else
                     FileManageActivity.threadState=SyncState.SYNC_READY;
                   }
               
               else if (FileManageActivity.threadState == SyncState.SYNC_PRECHECKCP) {
            	   // With a resume index of -1, the state stays here while startPendingScan
            	   // returns true and moves to READY when it returns false. Otherwise it stays
            	   // until matchPending returns true, then scans only if pending entries remain.
            	   if (activity.dataManager.getResumeIndex() == -1) {
                	   if (!activity.dataManager.startPendingScan())
                         FileManageActivity.threadState=SyncState.SYNC_READY;
                       }
                     else if (activity.dataManager.matchPending()) {
                    	 if (activity.dataManager.hasPending())
                           FileManageActivity.threadState=SyncState.SYNC_SCANBEGIN;
                         else
                           FileManageActivity.threadState=SyncState.SYNC_CHECKCP;
                         }
                     }
               
               else if (FileManageActivity.threadState == SyncState.SYNC_SCANBEGIN) {
            	   // If the scan cannot start, scanning is skipped and the list is built directly.
            	   if (activity.dataManager.startMediaScan()) {
            		   FileManageActivity.postEvent(activity,
                                MessageType.MSG_SHOWSCANINFO);
                       FileManageActivity.threadState=SyncState.SYNC_SCANNING;
                       }
                     else
                       FileManageActivity.threadState=SyncState.SYNC_READY;
                     }
               
               else if (FileManageActivity.threadState == SyncState.SYNC_SCANNING) {
            	   // Progress is posted on every pass until isScanComplete returns true.
            	   FileManageActivity.postEvent(activity, 
                     MessageType.MSG_SHOWSCANINFO);
                   if (activity.dataManager.isScanComplete())
                     FileManageActivity.threadState=SyncState.SYNC_CHECKCP;
                   }
               
               else if (FileManageActivity.threadState == SyncState.SYNC_CHECKCP) {
            	   activity.dataManager.loadRecentImages();
                   FileManageActivity.threadState=SyncState.SYNC_READY;
                   }
               
               else if (FileManageActivity.threadState == SyncState.SYNC_READY) {
            	   FileManageActivity.postEvent(activity,
                    MessageType.MSG_SHOWSCANINFO);
                   // Regrouping happens on each entry to READY, including after a deletion
                   // finishes.
                   activity.dataManager.groupImagesByDate();
                   FileManageActivity.threadState=SyncState.SETLIST;
                   }
               
               else if (FileManageActivity.threadState == SyncState.SETLIST) {
            	   FileManageActivity.postEvent(activity, 
                    MessageType.MSG_SETLIST);
                   FileManageActivity.threadState=SyncState.REFRESH;
                   }
               else if (FileManageActivity.threadState == SyncState.REFRESH)
                   {
                   MessageType messageType;
                   // Each pass deletes one batch. On completion the deleted entries are removed
                   // and the loop returns to READY to regroup, sleeping 100 ms first.
                   if (activity.deleting) {
                     if (FileManageActivity.deleteNextBatch(activity)) {
                       messageType = MessageType.MSG_DELCOMPLETE;
                       FileManageActivity.removeImages(activity, activity.selectedIds);
                       FileManageActivity.threadState=SyncState.SYNC_READY;
                       sleepTime = 100L;
                       }
                     else {
                       messageType = MessageType.MSG_SHOWDELINFO;
                       }
                   
                   }
                 
                 else{
                    // Without a deletion, REFRESH posts MSG_REFRESH every 20 ms.
                    messageType = MessageType.MSG_REFRESH;
                    sleepTime = 20L;
                   }
                     
                     FileManageActivity.postEvent(activity, messageType);
                   }
               else if (FileManageActivity.threadState == SyncState.WAITDESTORY)
                   ;
            
             // Every state ends its pass with this sleep, including WAITDESTORY, which does no
             // work. An exception while sleeping is ignored and the loop continues.
             try {
            	 sleep(sleepTime);
           }catch (Exception e) {
           }
         }
    }
}
