package unnamed

internal class MigrationRunnerCoroutine(
  private val migrations: List<DataMigration<Any?>>,
  private val cleanUps: MutableList<suspend () -> Unit>
) {

  /**
   * Check if any migrations should run and if so, runs them and adds them to the cleanup list. If
   * none of the migrations should run, just returns the initialData.
   */
  suspend fun runMigrations(initialData: Any?): Any? {
    var accumulatedData = initialData

    // Migrations run in list order. Only those whose shouldMigrate is true run, and the last
    // result wins.
    for (migration in migrations) {
      if (migration.shouldMigrate()) {
        // The cleanup is queued before migrate, so it is registered even if migrate throws.
        cleanUps += {
          migration.cleanUp()
        }
        accumulatedData = migration.migrate()
      }
    }

    return accumulatedData
  }
}
