/*
 * Holds one saved browser entry with value-based equality, where the icon bytes are compared by
 * content rather than by reference.
 */
package unnamed

import java.util.Arrays

class BrowserEntity(
    var id: Long = 0,
    var title: String? = null,
    var webUrl: String? = null,
    var icon: ByteArray? = null,
    var time: Long? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BrowserEntity

        if (id != other.id) return false
        if (title != other.title) return false
        if (webUrl != other.webUrl) return false
        // Plain != on a ByteArray compares references, so Arrays.equals is used instead; two null
        // icons count as equal.
        if (icon != null) {
            if (other.icon == null) return false
            if (!Arrays.equals(icon, other.icon)) return false
        } else if (other.icon != null) return false
        if (time != other.time) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (webUrl?.hashCode() ?: 0)
        result = 31 * result + (time?.hashCode() ?: 0)
        // The icon is hashed by its contents so that entities that are equal also hash equally,
        // matching equals.
        result = 31 * result + (icon?.let { Arrays.hashCode(it) } ?: 0)
        return result
    }

    override fun toString(): String =
        "BrowserEntity(id=$id, title=$title, webUrl=$webUrl, icon=${Arrays.toString(icon)}, time=$time)"
}
