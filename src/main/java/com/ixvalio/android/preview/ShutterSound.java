package com.ixvalio.android.preview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public final class ShutterSound {
    private String logTag = "mcCameraShootSound";

    private MediaPlayer player = null;

    ShutterSound(Context context, int soundresid) {
        Log.v(logTag, "CameraShotSound init");
        Log.v(logTag, "create");
        this.player = new MediaPlayer();
        // The player from the line above is replaced here. create can return null, and that case
        // is only logged.
        this.player = MediaPlayer.create(context, soundresid);

        if (this.player == null) {
            Log.v(logTag, "creat false");
        }
    }

    /*
     * 播放快门声音
     */
    public final void play(boolean isplay) {
        Log.v(logTag, "play isplay=" + isplay + ".");

        // Does nothing when isplay is false or the player could not be created. If prepare fails,
        // the failure is printed and start is still attempted.
        if (isplay && player != null) {
            Log.v(logTag, "prepare");
            try {
                player.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.v(logTag, "start");
            player.start();
        }
    }
}
