package unnamed

suspend fun MigrationInitializerLambda(
    api: InitializerApi,
    migrations: List<DataMigration<Any?>>
) {
    // Passes all migrations and the initializer API to CoroutineHelper.runHandlers.
    CoroutineHelper.runHandlers(migrations, api)
}
