/*
 * Plays the application's broadcast URL through a MediaPlayer that it also stores on the
 * application object, so other code reaches the same player. onCreate creates the player and the
 * handler, then builds a one-item playlist and posts message 0. The handler calls setData, which
 * resets the player, loads the current item and prepares it asynchronously. onPrepared then starts
 * playback. Each state change goes out as a broadcast with action "mediaServiceCreate" and a "tag"
 * extra of start, next, error or stop. The handler must be assigned before any playlist is built,
 * because building one posts through it.
 */
package news.cnr.cn.servers;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.Vector;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.utils.Logger;

public class MediaService extends Service implements MediaPlayer.OnPreparedListener {

    // 播放列表项
    public class PlayListFile {
        String filePath;

        public PlayListFile(String filePath) {
            super();
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

    }

    /**
     * Raw Vector of PlayListFile entries, replaced on every parsePlayListFile call; as built here
     * it holds one entry, the broadcast URL.
     */
    private Vector playListItems;
    private MediaPlayer mPlayer;
    // 当前播放项
    private int currentPlaylistItemNum = 0;
    /**
     * Value of the "tag" extra that onPrepared broadcasts.
     */
    private String start = "start";

    @Override
    public void onCreate() {
        // 初始化service,并开启播放器
        super.onCreate();
        // Registers the running flag and the player with the application; stop() clears the flag
        // again.
        HiveViewCNRApplication.getInstances().setMediaServiceStart(true);
        mPlayer = new MediaPlayer();
        HiveViewCNRApplication.getInstances().setmPlayer(mPlayer);
        Log.e("TAG", "MediaService::mPlayer IS " + mPlayer);
        Log.e("TAG", "HiveViewCNRApplication::mPlayer IS "
                + HiveViewCNRApplication.getInstances().getmPlayer());
        Logger.e("==", "the media service is create");
        // Message 0 runs setData on the looper of the thread that built this handler, which is the
        // service's main thread here.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // 进行播放
                    setData();
                }
                super.handleMessage(msg);
            }

        };
        // Builds the playlist and queues message 0, so playback begins after onCreate returns.
        getInputStreamFromNet();
    }

    private void setDataAndStart() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        mPlayer.reset();
        try {
            mPlayer.setDataSource(HiveViewCNRApplication.getInstances().getBroadCastUrl());
            mPlayer.prepareAsync();
            mPlayer.start();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public MediaService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.e("==", "bind service");
        // Each bind rebuilds the playlist and queues another setData, which resets and reloads the
        // player. Returning null means clients get no binder.
        getInputStreamFromNet();
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding stops and releases the player, so binding again needs setData to create a new
        // one.
        stop();
        Logger.e("==", "the service is unbind & the media is stop");
        return super.onUnbind(intent);
    }

    private void getInputStreamFromNet() {
        parsePlayListFile();
    }

    /**
     * 设置播放器
     */
    public void setData() {
        // mPlayer is null after stop(), so a new player is created and registered with the
        // application again before reuse.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            HiveViewCNRApplication.getInstances().setmPlayer(mPlayer);
            HiveViewCNRApplication.getInstances().setMediaServiceStart(true);
        }
        // reset() returns the player to idle, which setDataSource needs even if it was already
        // playing.
        mPlayer.reset();
        setPlayListItems();
        // Reports the error by broadcast. Returning false makes MediaPlayer call the completion
        // listener next, which moves to the next item or rebuilds the list and retries.
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Intent intent = new Intent();
                intent.setAction("mediaServiceCreate");
                intent.putExtra("tag", "error");
                intent.putExtra("msg", "what:" + what + " extra:" + extra);
                sendBroadcast(intent);
                return false;
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayer.reset();
                // Advances only when another item exists. With the one-item list, size 1 > 0 + 1
                // is false, so the else branch rebuilds the list, and message 0 restarts item 0
                // through setData.
                if (playListItems.size() > currentPlaylistItemNum + 1) {
                    currentPlaylistItemNum++;
                    String path = ((PlayListFile) playListItems
                            .get(currentPlaylistItemNum))
                            .getFilePath();
                    try {
                        mPlayer.setDataSource(path);
                        mPlayer.prepareAsync();
                        Intent intent = new Intent();
                        intent.setAction("mediaServiceCreate");
                        intent.putExtra("tag", "next");
                        sendBroadcast(intent);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    getInputStreamFromNet();
                }

            }
        });
    }

    // 解析播放列表文件
    private void parsePlayListFile() {
        // Discards the previous list. currentPlaylistItemNum is reset later, in setPlayListItems.
        playListItems = new Vector();
        PlayListFile playListFile = new PlayListFile(
                HiveViewCNRApplication.getInstances().getBroadCastUrl());
        playListItems.add(playListFile);
        Message msg = Message.obtain();
        msg.what = 0;
        // Posting rather than calling setData directly defers player setup to the handler's
        // looper.
        handler.sendMessage(msg);
    }

    /**
     * Assigned in onCreate; parsePlayListFile needs it to be non-null.
     */
    private static Handler handler;

    public void setPlayListItems() {
        // Always restarts from the first item.
        currentPlaylistItemNum = 0;
        if (playListItems.size() > 0) {
            String path = ((PlayListFile) playListItems
                    .get(currentPlaylistItemNum))
                    .getFilePath();
            try {
                mPlayer.setDataSource(path);
                // Registered before prepareAsync so that onPrepared fires once preparation
                // finishes and starts playback.
                mPlayer.setOnPreparedListener(this);

                mPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // Each failure to load or prepare is sent as an "error" broadcast carrying the
                // exception's string.
                sendPlaybackError(e);
            } catch (SecurityException e) {
                e.printStackTrace();
                sendPlaybackError(e);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                sendPlaybackError(e);
            } catch (IOException e) {
                e.printStackTrace();
                sendPlaybackError(e);
            }
        }
    }

    private void sendPlaybackError(Exception e) {
        Intent intent = new Intent();
        intent.setAction("mediaServiceCreate");
        intent.putExtra("tag", "error");
        intent.putExtra("msg", String.valueOf(e));
        sendBroadcast(intent);
    }

    /**
     * Reloads the list from its first item, recreating the player first if it was released.
     */
    public void changeItem() {
        setData();
    }

    public void stop() {
        // Does nothing once the player is released, so onUnbind followed by onDestroy sends only
        // one "stop" broadcast.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            HiveViewCNRApplication.getInstances().setMediaServiceStart(false);
            Intent intent = new Intent();
            intent.setAction("mediaServiceCreate");
            intent.putExtra("tag", "stop");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts only after asynchronous preparation has finished, then announces it with the
        // "start" tag.
        mPlayer.start();
        Intent intent = new Intent();
        intent.setAction("mediaServiceCreate");
        intent.putExtra("tag", start);
        sendBroadcast(intent);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Releases the player when the service is destroyed, if unbinding has not already done so.
        stop();

    }

}
