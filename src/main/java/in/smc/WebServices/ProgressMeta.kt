package `in`.smc.WebServices

/** How a request shows its progress: whether a dialog shows, whether it can be cancelled, and its text. */
class ProgressMeta(val showPD: Boolean, val cancelable: Boolean, vararg val message: String)
