/*
 * Kinds of events SyncThread posts; ActivityMessageHandler matches them by ordinal.
 */
package com.ixvalio.android.filemanage;

enum MessageType {
    MSG_SETLIST,
    MSG_REFRESH,
    MSG_SHOWDELINFO,
    MSG_DELCOMPLETE,
    MSG_SHOWSCANINFO;

    private MessageType()
    {
    }
}
