/*
 * Runs when a deletion is confirmed. It collects the image indexes to delete into
 * activity.selectedIds and sets the total and the progress batch size. It then calls setDeleting;
 * while activity.deleting is set, SyncThread deletes in batches during REFRESH.
 */
package com.ixvalio.android.filemanage;

import android.content.DialogInterface;
import android.view.View;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FileManageActivity activity;

    DeleteConfirmListener(FileManageActivity activity) {
    	this.activity=activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (!activity.isBrowserShown()) {
            // In list mode every image whose flag is 1 is queued, in ascending index order.
            int[] imageFlags = activity.listAdapter.getImageFlags();
            int i = activity.listAdapter.countSelectedImages();
            activity.selectedIds = new int[i];
            int j = 0;
            for (int k = 0; k < imageFlags.length; k++)
                if (imageFlags[k] != 1)
                    continue;
                else
                    activity.selectedIds[j++] = k;
            activity.browserPosition=0;
            activity.delTotal=activity.selectedIds.length;
            
        } else {
            // In the browser only the shown image is queued, and its file path goes straight to
            // deleteImage here.
            int[] singleId = new int[1];
            activity.selectedIds = singleId;
            activity.selectedIds[0] = activity.browserPosition;
            String str = activity.dataManager.getImagePath(activity.browserPosition);
            FileManageActivity.deleteImage(str);
            // When the last image is shown, the position steps back by one; for example, 5 images
            // at position 4 leaves position 3.
            if (activity.browserPosition == -1 + activity.listAdapter
                    .getImageCount())
                activity.browserPosition-=1;
            activity.delTotal=1;
        }
        // number of deletions between progress updates
        if (activity.delTotal > 100) {
           // For example, 250 gives batches of 25, 60 gives 12, 30 gives 10, and 20 or fewer gives
           // 1.
           activity.delBatch=activity.delTotal / 10;
         
        } else if (activity.delTotal > 50) {
           activity.delBatch=activity.delTotal / 5;
        } else if (activity.delTotal > 20) {
           activity.delBatch=activity.delTotal / 3;
        } else {
           activity.delBatch=1;
        }

        FileManageActivity.resetDeleted(activity);
        FileManageActivity.disableButtons(activity);
        FileManageActivity.setDeleting(activity);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

}
