package `in`.smc.WebServices

/** How a request shows its progress: whether a dialog shows, whether it can be cancelled, and its text. */
class ProgressMeta(val isShowProgress: Boolean, val isCancelable: Boolean, val message: String)
