// Stand-in for the face SDK's sound helper: plays one raw resource at a time through MediaPlayer.
package com.baidu.idl.face.platform.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {

    private static MediaPlayer player;

    public static synchronized void play(Context context, int resId) {
        release();
        player = MediaPlayer.create(context, resId);
        if (player != null) {
            player.start();
        }
    }

    public static synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
