/*
 * Plays one raw audio resource per start request and stops the service once playback completes.
 * The resource comes from the "sound" int extra, defaulting to R.raw.dog_haha, and onBind returns
 * null because the service is only started.
 */
package qzyd.speed.bmsh.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import qzyd.speed.nethelper.R;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener {
    MediaPlayer mMediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 接收activity传递的资源id，并播放对应的mp3
        int sound = intent != null ? intent.getIntExtra("sound", R.raw.dog_haha) : R.raw.dog_haha;
        // Each start replaces mMediaPlayer; an earlier player keeps playing and is released by its
        // own completion callback.
        mMediaPlayer = MediaPlayer.create(this, sound);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.start();
        return super.onStartCommand(intent, flags, startId);
    }

    // 当播放音乐文件完毕后，若不停止该service的话，系统会一直让它在后台而不被回收，从而浪费系统资源
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
        mp.release();
        stopSelf();
    }
}
