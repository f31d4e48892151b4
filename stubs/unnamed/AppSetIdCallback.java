// AppSetIdCallback: play-services-appset's IAppSetIdCallback binder interface.
package unnamed;

import android.os.IInterface;

public interface AppSetIdCallback extends IInterface {
}
