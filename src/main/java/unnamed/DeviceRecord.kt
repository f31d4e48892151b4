package unnamed

/** The last connected TV, as saved under KEY_LAST_CONNECTED_DEVICE. */
data class DeviceRecord(
    val id: String,
    val serviceId: String,
    val name: String,
    val ip: String,
    val mac: String,
    val token: String,
    val lastConnectedTime: Long,
)
