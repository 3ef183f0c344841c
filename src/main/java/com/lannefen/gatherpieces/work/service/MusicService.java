/*
 * Plays one looping track in the background. Each start command releases the current player
 * through stop, builds a new MediaPlayer for the "url" extra and prepares it asynchronously; the
 * prepared callback marks it ready and starts it. The player and its prepared flag are static, so
 * the static play, pause and stop can control playback from anywhere in the process, and play and
 * pause do nothing until preparation has finished.
 */
package com.lannefen.gatherpieces.work.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

/**
 * 作品背景音乐服务：循环播放传入的"url"（网络地址或本地路径），新的音乐替换正在播放的音乐。
 */
public class MusicService extends Service {
    private static final String TAG = "MusicService";

    /**
     * Null whenever nothing is loaded; replaced on every start command.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * 准备完成前不能start
     */
    private static boolean prepared;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Releases any previous player first, so a new track replaces the one playing instead of
        // overlapping it.
        stop();
        String url = intent.getStringExtra("url");
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mp.start();
                }
            });
            // 网络音乐不能在主线程同步准备
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "播放音乐失败：" + url, e);
            // On any setup failure the half-built player is released and the flag reset, so play
            // and pause stay no-ops.
            stop();
        }
        // The system does not restart this service on its own after killing it.
        return START_NOT_STICKY;
    }

    public static void play() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public static void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public static void stop() {
        if (mediaPlayer != null) {
            // MediaPlayer.stop is invalid before preparation completes, so an unprepared player is
            // only released.
            if (prepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player when the service ends.
        stop();
    }
}
