/*
 * API exception for install failures; its Status carries the error code and a formatted message.
 * The message reads "Install Error(code): " and adds the code's name with a reference link only
 * when the code appears in both NAMES and ANCHORS; otherwise the suffix stays empty.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Locale;

public final class InstallException extends ApiException {
    public InstallException(int errorCode) {
        super(new Status(errorCode, formatMessage(errorCode)));
        // The super call must come first, so the Status is built before a code of 0 is rejected.
        if (errorCode == 0) {
            throw new IllegalArgumentException("errorCode should not be 0.");
        }
    }

    private static String formatMessage(int errorCode) {
        Integer code = Integer.valueOf(errorCode);
        Object[] objArr = new Object[2];
        objArr[0] = code;
        HashMap hashMap = InstallErrorCodes.NAMES;
        String str = "";
        if (hashMap.containsKey(code)) {
            HashMap hashMap2 = InstallErrorCodes.ANCHORS;
            if (hashMap2.containsKey(code)) {
                str = ((String) hashMap.get(code)) + " (https://developer.android.com/reference/com/google/android/play/core/install/model/InstallErrorCode#" + ((String) hashMap2.get(code)) + ')';
            }
        }
        objArr[1] = str;
        return String.format(Locale.getDefault(), "Install Error(%d): %s", objArr);
    }
}
