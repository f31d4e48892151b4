package unnamed

/** Set by the purchase acknowledgement when a purchase is complete; read by the purchase result. */
class SuccessFlag {
    var value = false
}
