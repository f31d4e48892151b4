/*
 * Builds an editable copy of the snapshot's map, runs the suspend transform on that copy and
 * returns it, leaving the snapshot's own map untouched.
 */
package unnamed

suspend fun EditPreferencesLambda(
    state: PreferenceSnapshot,
    transform: suspend (EditablePreferences) -> Unit
): EditablePreferences {
    val mutablePreferences = EditablePreferences(
        state.asMap()
            .toMutableMap(),
        false
    )
    transform(mutablePreferences)
    return mutablePreferences
}
