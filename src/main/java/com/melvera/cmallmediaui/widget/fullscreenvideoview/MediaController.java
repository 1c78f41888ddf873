/*
 * Narrows the platform media controller so its player is set from this package's VideoView, which,
 * as a platform VideoView, supplies the play, pause and seek calls.
 */
package com.melvera.cmallmediaui.widget.fullscreenvideoview;

import android.content.Context;

/** Play/pause/seek bar of the chat's video viewer. */
public class MediaController extends android.widget.MediaController {
    public MediaController(Context context) {
        super(context);
    }

    public void setMediaPlayer(VideoView player) {
        super.setMediaPlayer(player);
    }
}
