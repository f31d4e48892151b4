package unnamed

class CoroutineHelper<T> {
    companion object {
        // Collects the handlers through the runner, then invokes each of them; the first
        // failure is rethrown at the end with any later failures attached as suppressed.
        suspend fun runHandlers(migrations: List<Any?>, api: InitializerApi) {
            val handlers = mutableListOf<suspend () -> Unit>()
            api.updateData(MigrationRunnerCoroutine(migrations as List<DataMigration<Any?>>, handlers)::runMigrations)
            var caught: Throwable? = null
            for (handler in handlers) {
                try {
                    handler()
                } catch (t: Throwable) {
                    if (caught == null) caught = t else caught.addSuppressed(t)
                }
            }
            caught?.let { throw it }
        }
    }
}
