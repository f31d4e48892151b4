// StoreState: the states of DataStore's single-process store (State, UnInitialized, Data, ReadException, Final) under renamed names.
package unnamed

sealed class StoreState<out T>

object UninitializedState : StoreState<Nothing>()

class DataState<T>(val value: T) : StoreState<T>()

class ReadErrorState(val error: Throwable) : StoreState<Nothing>()

class FinalState(val error: Throwable) : StoreState<Nothing>()
