package ad.express

/**
 * 广告加载监听器
 */
interface AdLoadListener<T> {

    /**
     * 加载失败
     */
    fun onError(errorCode: Int, message: String?)

    /**
     * 加载成功
     */
    fun onSuccess(dataList: List<T>)
}
