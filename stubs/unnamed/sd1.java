// Obfuscated name of androidx.lifecycle.MutableLiveData; i(value) posts the value to the main thread.
package unnamed;

import androidx.lifecycle.MutableLiveData;

public class sd1<T> extends MutableLiveData<T> {
    public void i(T value) {
        postValue(value);
    }
}
