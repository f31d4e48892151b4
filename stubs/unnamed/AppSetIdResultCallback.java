// AppSetIdResultCallback: replacement for play-services-appset's callback binder: the App Set ID answer completes its task.
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class AppSetIdResultCallback extends AppSetIdCallbackStub implements AppSetIdCallback {
    public final TaskCompletionSource result;

    public AppSetIdResultCallback(TaskCompletionSource result) {
        this.result = result;
    }
}
