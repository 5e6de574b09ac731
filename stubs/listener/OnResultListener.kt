// Stand-in for the PictureSelector library's result listener (see stubs/picker).
package listener

interface OnResultListener<T> {
    fun onResult(result: java.util.ArrayList<T>?)
    fun onCancel()
}
