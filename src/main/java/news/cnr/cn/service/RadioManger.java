package news.cnr.cn.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.servers.MediaService;

/**
 * Drives servers/MediaService for the radio screens. MediaService plays the application's
 * broadcast URL each time it is bound and stops when unbound, so a new URL is played by binding
 * again.
 */
public class RadioManger {
    private static RadioManger radioManger;
    private Context boundContext;
    private BroadcastReceiver musicReceive;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public static RadioManger getRadioManger() {
        if (radioManger == null) {
            radioManger = new RadioManger();
        }
        return radioManger;
    }

    /**
     * Binds to the service only if it is already running; playRadio creates it once a URL is set.
     */
    public void bindRadioService(Context context) {
        unbindService(context);
        context.bindService(new Intent(context, MediaService.class), connection, 0);
        boundContext = context;
    }

    /**
     * Gets MediaService's "mediaServiceCreate" broadcasts (tag start, next, error or stop); null
     * stops them.
     */
    public void setMusicReceive(BroadcastReceiver receiver) {
        Context app = HiveViewCNRApplication.getInstances();
        if (musicReceive != null) {
            app.unregisterReceiver(musicReceive);
        }
        musicReceive = receiver;
        if (receiver != null) {
            app.registerReceiver(receiver, new IntentFilter("mediaServiceCreate"));
        }
    }

    public void playRadio(Context context, String url) {
        HiveViewCNRApplication.getInstances().setBroadCastUrl(url);
        unbindService(context);
        context.bindService(new Intent(context, MediaService.class), connection, Context.BIND_AUTO_CREATE);
        boundContext = context;
    }

    public void pausePlay(Context context) {
        MediaPlayer player = HiveViewCNRApplication.getInstances().getmPlayer();
        if (HiveViewCNRApplication.getInstances().isMediaServiceStart() && player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void continuePlay(Context context) {
        MediaPlayer player = HiveViewCNRApplication.getInstances().getmPlayer();
        if (HiveViewCNRApplication.getInstances().isMediaServiceStart() && player != null) {
            player.start();
        }
    }

    /**
     * Unbinding makes MediaService stop and release its player.
     */
    public void unbindService(Context context) {
        if (boundContext != null) {
            boundContext.unbindService(connection);
            boundContext = null;
        }
    }
}
