/*
 * Sends remote-control commands to a Roku TV through the Connect SDK. Each method finds the
 * RemoteManager singleton, takes the RokuService capability of its connected device and, when one
 * exists, issues the command with a listener wrapping the caller's callback. With no device or no
 * Roku capability the command is skipped without error. Every path except the open-channel query
 * then posts true to resultLiveData, whether or not a command went out.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.RokuService;

public final class RokuRemoteHandler extends AndroidViewModel {
    /**
     * postValue is used on it throughout, so observers see the value on the main thread, and rapid
     * posts may be merged into one.
     */
    public MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();
    // Id of the app (channel) open on the TV, as last launched or queried
    public final MutableLiveData<String> mutableCurrentApp = new MutableLiveData<>();

    public RokuRemoteHandler(Application application) {
        super(application);
    }

    public final String getCurrentApp() {
        // Returns null until a value has reached the LiveData; a postValue still in flight is not
        // yet visible here.
        return mutableCurrentApp.getValue();
    }

    /**
     * Resolves the manager from the application context, unlike sendKey and sendDirection, which
     * take a context from the caller.
     */
    public final void launchApp(String code, RemoteScreen.SuccessCallback onDone) {
        RokuService roku = getRokuService(RemoteManager.Companion.getInstance(getApplication()));
        if (roku != null) {
            roku.launchApp(code, new KeyResponseListener(onDone));
        }
        this.resultLiveData.postValue(Boolean.TRUE);
    }

    // Each character goes as its own literal key press, in order.
    public final void sendText(String text, RemoteScreen.SuccessCallback onDone) {
        RokuService roku = getRokuService(RemoteManager.Companion.getInstance(getApplication()));
        if (roku != null) {
            KeyResponseListener listener = new KeyResponseListener(onDone);
            // Advancing by code point keeps a surrogate pair together, so a character stored as
            // two chars goes out as one Lit_ key; one listener instance serves every press.
            for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
                roku.setKeyEvent("Lit_" + new String(Character.toChars(text.codePointAt(i))), listener);
            }
        }
        this.resultLiveData.postValue(Boolean.TRUE);
    }

    /**
     * Example: event 1 lands in case 0 and sends Power through setKeyEvent; event 2 lands in case
     * 1 and sends OK through its own call.
     */
    public final void sendKey(int event, Context context, RemoteScreen.SuccessCallback onSuccess) {
        RemoteManager manager = RemoteManager.Companion.getInstance(context);
        KeyResponseListener listener = new KeyResponseListener(onSuccess);
        // Key stays null for back, home, OK and unmapped events, so only named keys reach setKeyEvent.
        String key = null;
        // event holds the key's position plus one
        switch (event - 1) {
            case 0:
                key = "Power";
                break;
            case 1: {
                RokuService roku = getRokuService(manager);
                if (roku != null) {
                    roku.ok(listener);
                }
                break;
            }
            // OPEN_CHANNEL asks which app is open and posts no result, so it does not repeat itself.
            case 2: {
                RokuService roku = getRokuService(manager);
                if (roku != null) {
                    roku.getActiveApp(new ActiveAppListener(mutableCurrentApp));
                }
                return;
            }
            // Event 6 maps to the dedicated back call, event 34 (case 33) to home.
            case 5: {
                RokuService roku = getRokuService(manager);
                if (roku != null) {
                    roku.back(listener);
                }
                break;
            }
            case 7:
                key = "VolumeUp";
                break;
            case 8:
                key = "VolumeDown";
                break;
            case 9:
                key = "VolumeMute";
                break;
            case 32:
                key = "Info";
                break;
            case 33: {
                RokuService roku = getRokuService(manager);
                if (roku != null) {
                    roku.home(listener);
                }
                break;
            }
            case 35:
                key = "InstantReplay";
                break;
            case 36:
                key = "Play";
                break;
            case 37:
                key = "Fwd";
                break;
            case 38:
                key = "Rev";
                break;
            case 39:
                key = "Backspace";
                break;
            // Unmapped events, such as 4 or 5, leave key null, so nothing is sent, yet true is
            // still posted below.
            default:
                break;
        }
        if (key != null) {
            RokuService roku = getRokuService(manager);
            if (roku != null) {
                roku.setKeyEvent(key, listener);
            }
        }
        // Posted even when no Roku device was found.
        this.resultLiveData.postValue(Boolean.TRUE);
    }

    public final void sendDirection(TouchDirection touchDirection, Context context, RemoteScreen.SuccessCallback onSuccess) {
        RemoteManager manager = RemoteManager.Companion.getInstance(context);
        AppLogger.log("xxx sendDirection " + touchDirection);
        // The listener is given the direction as well as the callback.
        DirectionResponseListener listener = new DirectionResponseListener(touchDirection, onSuccess);
        // Ordinals 0 to 4 map to up, down, right, left and OK; any other ordinal sends nothing but
        // still posts true.
        int ordinal = touchDirection.ordinal();
        if (ordinal == 0) {
            RokuService roku = getRokuService(manager);
            if (roku != null) {
                roku.up(listener);
            }
        } else if (ordinal == 1) {
            RokuService roku = getRokuService(manager);
            if (roku != null) {
                roku.down(listener);
            }
        } else if (ordinal == 2) {
            RokuService roku = getRokuService(manager);
            if (roku != null) {
                roku.right(listener);
            }
        } else if (ordinal == 3) {
            RokuService roku = getRokuService(manager);
            if (roku != null) {
                roku.left(listener);
            }
        } else if (ordinal == 4) {
            RokuService roku = getRokuService(manager);
            if (roku != null) {
                roku.ok(listener);
            }
        }
        this.resultLiveData.postValue(Boolean.TRUE);
    }

    // Roku capability of the connected device, or null when there is none
    private static RokuService getRokuService(RemoteManager manager) {
        // The connected device is read fresh on each call, so a device that disconnected between
        // calls yields null.
        ConnectableDevice device = manager.connectedDevice;
        if (device == null) {
            return null;
        }
        return device.getCapability(RokuService.class);
    }
}
