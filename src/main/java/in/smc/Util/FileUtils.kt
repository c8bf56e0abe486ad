/*
 * Overwrites a file with a byte array, creating it if absent.
 */
package `in`.smc.Util

import java.io.File

object FileUtils {
    /** Writes [bytes] to [file], replacing what it held. */
    @JvmStatic
    fun writeBytesToFile(file: File, bytes: ByteArray) = file.writeBytes(bytes)
}
