// Replacement for DataStore's InitializerApi, which DataStore keeps internal: updateData applies transform to the store's data.
package unnamed

interface InitializerApi {
    suspend fun updateData(transform: suspend (Any?) -> Any?)
}
