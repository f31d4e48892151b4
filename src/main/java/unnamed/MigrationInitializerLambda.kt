package unnamed

suspend fun MigrationInitializerLambda(
    scope: Flow2,
    migrations: List<Migration<Any?>>
) {
    // Passes all migrations and the scope to CoroutineHelper.runHandlers.
    CoroutineHelper.runHandlers(migrations, scope)
}
