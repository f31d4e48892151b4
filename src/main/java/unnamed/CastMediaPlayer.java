/*
 * Plays media on a connected device through Connect SDK and reports its progress to
 * MediaPlayListeners. play resets the counters and sends the media. On launch success,
 * launchListener stores the MediaControl and asks for duration and position. For non-image media
 * it then starts a one-second Timer. While loading, the timer asks Roku whether playback began;
 * once loaded, it asks for the position. positionListener treats a repeated non-zero position as
 * stopped playback. stopCast and setPaused cancel the timer. All callbacks share the state,
 * playing, duration and lastPosition fields, and one instance is handed out through Holder.
 */
package unnamed;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class CastMediaPlayer {
    /**
     * Starts as STOP. play sets it to LOADING, and error, stop and stall detection set it back to
     * STOP.
     */
    public PlayState state;
    /**
     * True by default and after stopCast; only setPaused(true) clears it. The timer polls position
     * only while this is true.
     */
    public boolean playing;
    public long duration;
    /**
     * The previous polled position, compared with each new one to detect a stall.
     */
    public long lastPosition;
    public ArrayList<MediaPlayListener> listeners;
    public ConnectableDevice device;
    public MediaControl mediaControl;
    /**
     * Replaced on every startPositionTimer, and cancelled by play, stopCast, pausing and stall
     * detection.
     */
    public Timer positionTimer;
    /**
     * Read on launch success to pick the image or video path and to seed duration.
     */
    public MediaData currentMedia;
    public final MediaPlayer.LaunchListener launchListener;
    public final MediaControl.DurationListener durationListener;
    public final MediaControl.PositionListener positionListener;
    public static CastMediaPlayer instance;
    public static final Holder Companion = new Holder();

    public static CastMediaPlayer getInstance() { return Companion.getInstance(); }
    public boolean isPlaying() { return playing; }
    public void setPlaying(boolean playing) { this.playing = playing; }

    /**
     * Listeners get STOP and then LOADING, so they see a fresh start even if something was already
     * playing.
     */
    public final void play(final String url, final String title, final String mediaType) {
        PlayState loading = PlayState.LOADING;
        AppLogger logger = AppLogger.INSTANCE;
        DebugLog.appendAndLog(Concat.builder("xxx url ", url, " title ", title, " mediaType "), mediaType, logger);
        this.playing = true;
        this.lastPosition = 0L;
        this.duration = 0L;
        Timer timer = this.positionTimer;
        if (timer != null) {
            timer.cancel();
        }

        this.state = loading;
        for (MediaPlayListener listener : this.listeners) {
            listener.onStateChanged(PlayState.STOP);
            listener.onStateChanged(loading);
        }

        String mediaTitle = title;
        if (title == null) {
            mediaTitle = "";
        }

        // A null title is sent as an empty string.
        MediaInfo mediaInfo = new MediaInfo.Builder(url, mediaType).setTitle(mediaTitle).build();
        StringBuilder deviceMessage = StringBuilderFactory.create("xxx device ");

        deviceMessage.append(this.device);
        AppLogger.log(deviceMessage.toString());
        LaunchSession session = new LaunchSession();
        ConnectableDevice sessionDevice = this.device;
        session.setService(sessionDevice != null ? sessionDevice.getServiceByName("Roku") : null);
        session.setSessionId("com.samsung.multiscreen");
        session.setSessionType(LaunchSession.LaunchSessionType.Media);
        session.setAppId("com.samsung.multiscreen");
        ConnectableDevice playbackDevice = this.device;
        if (playbackDevice != null) {
            // If there is no device or no MediaPlayer capability, nothing is sent. The state stays
            // LOADING, and the timer cancelled above is not restarted.
            MediaPlayer mediaPlayer = playbackDevice.getCapability(MediaPlayer.class);
            if (mediaPlayer != null) {
                // false is Connect SDK's shouldLoop flag, so the media plays once. The outcome
                // arrives in launchListener.
                mediaPlayer.playMedia(mediaInfo, false, this.launchListener);
            }
        }
    }

    /**
     * Sends the Roku home key, then reports STOP, forgets the current media and polling, and
     * restores the defaults that play also sets.
     */
    public final void stopCast() {
        PlayState stop = PlayState.STOP;
        AppLogger.log("onStopCast");
        ConnectableDevice currentDevice = this.device;
        if (currentDevice != null) {
            RokuService roku = currentDevice.getCapability(RokuService.class);
            if (roku != null) {
                roku.home(null);
            }
        }

        this.state = stop;

        for (MediaPlayListener listener : this.listeners) {
            listener.onStateChanged(stop);
        }

        this.currentMedia = null;

        Timer timer;
        if ((timer = this.positionTimer) != null) {
            timer.cancel();
        }

        // playing returns to its default true rather than false, so the next play or resume starts
        // from the same state as a new instance.
        this.playing = true;
        this.lastPosition = 0L;
        this.duration = 0L;
    }

    public final void setPaused(boolean paused) {
        // Polling is cancelled before the pause command is sent, so no position request lands
        // while the device is pausing.
        this.playing = !paused;
        MediaControl control;
        if(paused) {
            Timer timer = this.positionTimer;
            if(timer != null) {
                timer.cancel();
            }

            control = this.mediaControl;
            if(control != null) {
                MediaControl innerControl = control.getMediaControl();
                if(innerControl != null) {
                    innerControl.pause(null);
                }
            }
        } else {
            // Polling restarts before play is sent. Its first tick runs immediately, so the position
            // kept from before the pause is dropped: the TV has not moved on yet, and no stall is seen.
            this.lastPosition = 0L;
            this.startPositionTimer();
            control = this.mediaControl;
            if(control != null) {
                MediaControl innerControl = control.getMediaControl();
                if(innerControl != null) {
                    innerControl.play(null);
                }
            }
        }

    }

    public final void addListener(MediaPlayListener mediaPlayListener) {
        // Duplicates are skipped using the listener's equals, so one listener is never notified
        // twice per event.
        if(!this.listeners.contains(mediaPlayListener)) {
            this.listeners.add(mediaPlayListener);
        }

    }

    // Polls the play state while loading, otherwise the position, once per second
    public final void startPositionTimer() {
        // Cancelling first keeps only one polling task alive. Each call creates a new Timer with
        // its own thread.
        Timer timer = this.positionTimer;
        if(timer != null) {
            timer.cancel();
        }

        this.positionTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                CastMediaPlayer player = CastMediaPlayer.this;
                // While loading, the Roku play check runs instead of a position request. Its
                // callback gets the player so it can move the state on.
                if(player.state == PlayState.LOADING) {
                    PlayCheckCallback callback = new PlayCheckCallback(player);
                    ConnectableDevice currentDevice = player.device;
                    if(currentDevice != null) {
                        RokuService roku = currentDevice.getCapability(RokuService.class);
                        if(roku != null) {
                            roku.checkPlay(callback);
                        }
                    }
                } else if(player.playing) {
                    MediaControl control = player.mediaControl;
                    if(control != null) {
                        MediaControl innerControl = control.getMediaControl();
                        if(innerControl != null) {
                            innerControl.getPosition(player.positionListener);
                        }
                    }
                }

            }
        };
        Timer scheduledTimer = this.positionTimer;
        if(scheduledTimer != null) {
            // Delay 0 and period 1000 ms, so the first poll runs immediately and then once per
            // second.
            scheduledTimer.schedule(task, 0L, 1000L);
        }

    }

    /**
     * Sends Roku key events; nothing happens without a device or Roku capability.
     */
    public final void volumeUpDown(boolean isUp) {
        AppLogger.log("ddb: upDownVolume isUp=" + isUp);
        if(isUp) {
            ConnectableDevice currentDevice = this.device;
            if(currentDevice != null) {
                RokuService roku = currentDevice.getCapability(RokuService.class);
                if(roku != null) {
                    roku.setKeyEvent("VolumeUp", null);
                }
            }
        } else {
            ConnectableDevice currentDevice = this.device;
            if(currentDevice != null) {
                RokuService roku = currentDevice.getCapability(RokuService.class);
                if(roku != null) {
                    roku.setKeyEvent("VolumeDown", null);
                }
            }
        }

    }

    public CastMediaPlayer() {
        this.state = PlayState.STOP;
        this.listeners = new ArrayList<>();
        this.playing = true;
        // The three listeners are created once here and reused for every play, duration and
        // position request.
        this.launchListener = new MediaPlayer.LaunchListener() {
            @Override
            public void onError(ServiceCommandError error) {
                AppLogger logger = AppLogger.INSTANCE;
                String errorMessage = error != null ? error.getMessage() : null;
                StringBuilder message = new StringBuilder().append("xxx Display photo failure: ").append(error).append(' ');
                DebugLog.appendAndLog(message, errorMessage, logger);
                CastMediaPlayer player = CastMediaPlayer.this;
                // The stored state becomes STOP, but listeners are told ERROR, so their view and
                // the field differ after a failed launch.
                player.state = PlayState.STOP;
                for (MediaPlayListener listener : player.listeners) {
                    listener.onStateChanged(PlayState.ERROR);
                }

            }

            @Override
            public void onSuccess(MediaPlayer.MediaLaunchObject object) {
                AppLogger.log("xxx media onSuccess");
                CastMediaPlayer player = CastMediaPlayer.this;
                // Keeps the launch's MediaControl for later pause, play and position calls, then
                // requests duration and a first position.
                MediaControl control = object.mediaControl;
                player.mediaControl = control;
                if(control != null) {
                    MediaControl innerControl = control.getMediaControl();
                    if(innerControl != null) {
                        innerControl.getDuration(CastMediaPlayer.this.durationListener);
                    }
                }

                MediaControl currentControl = CastMediaPlayer.this.mediaControl;
                if(currentControl != null) {
                    MediaControl innerControl = currentControl.getMediaControl();
                    if(innerControl != null) {
                        innerControl.getPosition(CastMediaPlayer.this.positionListener);
                    }
                }

                StringBuilder message = StringBuilderFactory.create("xxx media onSucces scurrentMedia?.mediaCastType ");
                MediaData loggedMedia = CastMediaPlayer.this.currentMedia;
                AppLogger.log(message.append(loggedMedia != null ? loggedMedia.type : null).toString());
                CastMediaPlayer target = CastMediaPlayer.this;
                MediaData media = target.currentMedia;
                // Images only trigger onImageLoaded with no timer. Other media take duration from
                // currentMedia, or 0 when it is null, and start polling.
                if((media != null ? media.type : null) == MediaType.IMAGE) {
                    for (MediaPlayListener listener : target.listeners) {
                        listener.onImageLoaded();
                    }
                } else {
                    target.duration = media != null ? media.duration : 0L;
                    for (MediaPlayListener listener : target.listeners) {
                        listener.onDurationChanged(target.duration);
                    }

                    CastMediaPlayer.this.startPositionTimer();
                }

            }
        };
        this.durationListener = new MediaControl.DurationListener() {
            @Override
            public void onError(ServiceCommandError error) {
                AppLogger logger = AppLogger.INSTANCE;
                String errorMessage = error != null ? error.getMessage() : null;
                DebugLog.appendAndLog(StringBuilderFactory.create("xxx mediaDuration "), errorMessage, logger);
            }

            @Override
            public void onSuccess(Long value) {
                long mediaDuration = value.longValue();
                AppLogger.log("xxx mediaDuration duration " + mediaDuration);
                CastMediaPlayer player = CastMediaPlayer.this;
                // The device-reported duration replaces the one taken from currentMedia.
                // Restarting the timer here resets polling a second time after launch.
                player.duration = mediaDuration;
                for (MediaPlayListener listener : player.listeners) {
                    listener.onDurationChanged(mediaDuration);
                }

                CastMediaPlayer.this.startPositionTimer();
            }
        };
        this.positionListener = new MediaControl.PositionListener() {
            @Override
            public void onError(ServiceCommandError error) {
                AppLogger logger = AppLogger.INSTANCE;
                String errorMessage = error != null ? error.getMessage() : null;
                DebugLog.appendAndLog(StringBuilderFactory.create("xxx currentPosition "), errorMessage, logger);
            }

            @Override
            public void onSuccess(Long value) {
                long position = value.longValue();
                PlayState stop = PlayState.STOP;
                AppLogger.log("xxx currentPosition duration " + position);
                // Zero is never treated as a stall; it is stored and passed to listeners. For
                // example, lastPosition 12000 and a new value of 12000 cancels the timer and
                // reports STOP, while a new value of 13000 is stored and reported.
                if(position > 0L) {
                    CastMediaPlayer player = CastMediaPlayer.this;
                    // A position that did not advance is treated as stopped playback
                    if(position == player.lastPosition) {
                        Timer timer = player.positionTimer;
                        if(timer != null) {
                            timer.cancel();
                        }

                        for (MediaPlayListener listener : CastMediaPlayer.this.listeners) {
                            listener.onStateChanged(stop);
                        }

                        // Listeners are notified before the state field changes, so during their
                        // callbacks state still holds the previous value.
                        CastMediaPlayer.this.state = stop;
                        return;
                    }
                }

                CastMediaPlayer player = CastMediaPlayer.this;
                player.lastPosition = position;
                for (MediaPlayListener listener : player.listeners) {
                    listener.onPositionChanged(position);
                }

            }
        };
    }

    public static final class Holder {
        /**
         * Locks both the Holder and the class-wide lock from ClassLocks, so concurrent first calls
         * create only one instance.
         */
        public final synchronized CastMediaPlayer getInstance() {
            synchronized (ClassLocks.get(CastMediaPlayer.class)) {
                if(CastMediaPlayer.instance == null) {
                    CastMediaPlayer.instance = new CastMediaPlayer();
                }
            }

            CastMediaPlayer current = CastMediaPlayer.instance;
            return current;
        }
    }


}
