// DataMigration: DataStore's DataMigration as the copies call it (no current-data argument).
package unnamed

interface DataMigration<T> {
    suspend fun shouldMigrate(): Boolean

    suspend fun migrate(): T

    suspend fun cleanUp()
}
