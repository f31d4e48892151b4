// PreferenceSnapshot and EditablePreferences: DataStore's Preferences and MutablePreferences under renamed names, keyed by name.
package unnamed

open class PreferenceSnapshot(private val values: Map<String, Any?>) {
    fun asMap(): Map<String, Any?> = values
}

class EditablePreferences(private val values: MutableMap<String, Any?>, private val frozen: Boolean) :
    PreferenceSnapshot(values) {
    operator fun set(key: String, value: Any?) {
        check(!frozen) { "These preferences are frozen" }
        values[key] = value
    }
}
