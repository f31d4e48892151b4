// Flow2: DataStore's InitializerApi under a renamed name; execute = updateData, applying transform to the store's data.
package unnamed

interface Flow2 {
    suspend fun execute(transform: suspend (Any?) -> Any?)
}
