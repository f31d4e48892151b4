/*
 * Receives an app set ID callback over Binder and completes a task with the result. The
 * constructor registers this object under the callback interface descriptor. onTransact checks
 * that descriptor on ordinary calls, handles only transaction code 1, and reads an optional Status
 * and an optional info parcel. It then resolves the TaskCompletionSource held by the
 * AppSetIdResultCallback subclass with either an AppSetIdInfo or an exception.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public class AppSetIdCallbackStub extends Binder implements IInterface {
    public AppSetIdCallbackStub() {
        attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION go to Binder's own handling first; if Binder declines
        // one, it still ends in the false return below, because such a code is never 1.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        AppSetIdCallback callback = (AppSetIdCallback) this;
        if (code != 1) {
            return false;
        }
        Parcelable.Creator<Status> creator = Status.CREATOR;
        // Each nullable parcelable is preceded by an int flag, with zero meaning absent, so the
        // reads must follow the sender's write order: flag and Status, then flag and info.
        Status status = (Status) (data.readInt() == 0 ? null : creator.createFromParcel(data));
        Parcelable.Creator<zzc> infoCreator = zzc.CREATOR;
        zzc appSetInfo = (zzc) (data.readInt() == 0 ? null : infoCreator.createFromParcel(data));
        // With no info parcel, a successful status completes the task with a null result.
        AppSetIdInfo info = null;
        if (appSetInfo != null) {
            info = new AppSetIdInfo(appSetInfo.zzb(), appSetInfo.zza());
        }
        // The cast holds only when this stub is an AppSetIdResultCallback, whose result field is
        // the task that gets completed here.
        TaskCompletionSource resultHolder = ((AppSetIdResultCallback) callback).result;
        if (!status.isSuccess()) {
            // A failed status with a resolution becomes a ResolvableApiException; otherwise
            // it becomes a plain ApiException.
            resultHolder.setException(status.hasResolution() ? new ResolvableApiException(status) : new ApiException(status));
        } else {
            resultHolder.setResult(info);
        }
        return true;
    }
}
