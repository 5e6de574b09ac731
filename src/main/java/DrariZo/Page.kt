package DrariZo

data class Page(
    val pageIndex:Int,
    val shortcutList:List<Shortcut>?
)
