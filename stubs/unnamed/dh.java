// Obfuscated name of androidx.lifecycle.AndroidViewModel: a view model that holds the Application.
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class dh extends AndroidViewModel {
    public dh(Application application) {
        super(application);
    }
}
