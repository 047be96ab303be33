/*
 * Worker that asks AppChecker whether a newer build exists and hands the outcome back through
 * fields it shares with its CheckUpdatePreference: updateInfo, cancelled, checkState,
 * progressDialog and handler. A cancel flag set by the owner wins: the thread resets it, clears
 * the check state and sends no message. Otherwise it dismisses the progress dialog and, unless
 * checkState is 1, posts exactly one message.
 */
package com.ixvalio.android.moreViewList;

import android.util.Log;

import com.evlanix.ActivationException;
import com.evlanix.AppChecker;

/**
 * Runs AppChecker.checkApp off the UI thread and reports the result through clearCheckState and
 * handler messages 8001 (update found) and 8006 (none).
 */
final class VersionCheckThread extends Thread {

    final CheckUpdatePreference owner;
    private final int versionCode;
    private final String packageName;

    VersionCheckThread(CheckUpdatePreference preference, int versionCode, String packageName) {
        super();//调用父类（Thread）默认的构造方法
        owner = preference;
        this.versionCode = versionCode;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        // Reset first so that a failed check leaves null, which the end of run treats as "no
        // update".
        owner.updateInfo = null;

        try {
            owner.updateInfo = AppChecker.checkApp(owner.viewlist, versionCode, packageName);
        } catch (ActivationException e) {
            int errorCode = e.getErrorCode();

            Log.v("Allan1", "error code:" + errorCode + ",mFlag:" + owner.cancelled);

            // This return still passes through the finally block below, which resets the flag and
            // clears the check state.
            if (owner.cancelled) {
                return;
            }

            owner.reportError(errorCode);
        } finally {

            Log.v("Allan1", "finally mFlag:" + owner.cancelled);
            // Also reached after the return in the catch block. A cancelled check ends here
            // without dismissing the dialog or posting a message.
            if (owner.cancelled) {
                Log.v("Allan1", "finally return");
                owner.cancelled = false;
                owner.clearCheckState();
                return;
            } else {
                owner.progressDialog.dismiss();
            }
        }

        // When checkState is 1, the result is dropped after clearing, and no message is sent.
        if (owner.checkState == 1) {
            Log.v("Allan1", "mIsNewVersion false return");
            owner.clearCheckState();
        } else {
            owner.clearCheckState();
            // After an ActivationException, updateInfo is still null, so 8006 follows reportError
            // unless checkState is 1.
            if (owner.updateInfo != null) {
                Log.v("Test", owner.updateInfo.toString());
                //相当于发送消息
                owner.handler.sendEmptyMessage(8001);
            } else {
                Log.v(owner.logTag, "version is new");
                //相当于发送消息
                owner.handler.sendEmptyMessage(8006);
            }
        }
    }
}
