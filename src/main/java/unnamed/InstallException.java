package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Locale;

public final class InstallException extends ApiException {
    public InstallException(int i) {
        super(new Status(i, formatMessage(i)));
        if (i == 0) {
            throw new IllegalArgumentException("errorCode should not be 0.");
        }
    }

    private static String formatMessage(int i) {
        Integer valueOf = Integer.valueOf(i);
        Object[] objArr = new Object[2];
        objArr[0] = valueOf;
        HashMap hashMap = InstallErrorCodes.NAMES;
        String str = "";
        if (hashMap.containsKey(valueOf)) {
            HashMap hashMap2 = InstallErrorCodes.ANCHORS;
            if (hashMap2.containsKey(valueOf)) {
                str = ((String) hashMap.get(valueOf)) + " (https://developer.android.com/reference/com/google/android/play/core/install/model/InstallErrorCode#" + ((String) hashMap2.get(valueOf)) + ')';
            }
        }
        objArr[1] = str;
        return String.format(Locale.getDefault(), "Install Error(%d): %s", objArr);
    }
}
