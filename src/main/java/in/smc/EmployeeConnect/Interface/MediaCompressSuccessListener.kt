/*
 * Callback for a successful image compression, which receives the image name and an integer value.
 */
package `in`.smc.EmployeeConnect.Interface

interface MediaCompressSuccessListener {
    fun onImageCompressSuccess(imageName: String?, value: Int)

}
