// DataMigration: DataStore's DataMigration as the copies call it (no current-data argument); Migration is its other name.
package unnamed

interface DataMigration<T> {
    suspend fun shouldMigrate(): Boolean

    suspend fun migrate(): T

    suspend fun cleanUp()
}

typealias Migration<T> = DataMigration<T>
