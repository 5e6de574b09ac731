package DrariZo

interface Consumer<T> {

    fun accept(t: T)

}
