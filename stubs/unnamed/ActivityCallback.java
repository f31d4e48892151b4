// ActivityCallback: ads SDK stand-in type; an added callback is also an ActivityStateListener, so it can be removed.
package unnamed;

public interface ActivityCallback extends ActivityStateListener {
}
