package DrariZo

interface Consumer<T> {

    fun accept(t: T)

    /** The click form some adapters call. */
    fun onItemClick(t: T) = accept(t)

}
