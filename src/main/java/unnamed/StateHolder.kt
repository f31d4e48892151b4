package unnamed

/** Holds the callbacks a save-state call is handed on to. */
class StateHolder(val callbacks: LifecycleCallback)
