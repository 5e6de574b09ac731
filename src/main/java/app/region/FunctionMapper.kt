/*
 * Maps each function name to the resources, page and adornment that make up one tab. Each lookup
 * compares the name against four decoded keys and falls back to a default for unknown names, and
 * buildItems runs every lookup once per name to build a TabItem.
 */
package app.region

import DrariZo.BaseBindingFragment
import app.text.StringDecoder
import neo.android.ctscroge.tjb.R

object FunctionMapper {

    fun getTitleRes(functionName:String): Int {
        return when(functionName){
            // Branches are tested in order, so the first key equal to the name wins, and an
            // unmatched name yields 0, which is not a valid resource id.
            StringDecoder.decode("", "") -> R.string.C3Cr258rrrr
            StringDecoder.decode("", "") -> R.string.C9zz336Czzz
            StringDecoder.decode("", "") -> R.string.CCttttt1083
            StringDecoder.decode("", "") -> R.string.CCppp4p894p
            else -> 0
        }
    }

    fun getBannerRes(functionName:String): Int {
        return when(functionName){
            StringDecoder.decode("", "") -> R.drawable.C3Cr258rrrr
            StringDecoder.decode("", "") -> R.drawable.C4769iiiCii
            StringDecoder.decode("", "") -> R.drawable.C9011vvvvCv
            StringDecoder.decode("", "") -> R.drawable.C685e3eCeee
            else -> 0
        }
    }

    fun getIconRes(functionName:String): Int {
        return when(functionName){
            StringDecoder.decode("", "") -> R.drawable.C39f0ffffC
            StringDecoder.decode("", "") -> R.drawable.C4529kkCkkk
            StringDecoder.decode("", "") -> R.drawable.C715mmm4mmC
            StringDecoder.decode("", "") -> R.drawable.C4aCa449aaa
            else -> 0
        }
    }

    /**
     * Creates a new fragment on every call, and an unknown name falls back to HomeFragment instead
     * of failing.
     */
    fun createPage(functionName:String): BaseBindingFragment<*> {
        return when(functionName){
            StringDecoder.decode("", "") -> HomeFragment()
            StringDecoder.decode("", "") -> ResourceFragment()
            StringDecoder.decode("", "") -> ChoiceFragment()
            StringDecoder.decode("", "") -> LaunchFragment()
            else -> HomeFragment()
        }
    }

    /**
     * Ignores the name and returns Adornment.NORMAL for every input.
     */
    fun resolveType(functionName: String): Adornment {
        return when {
            else -> Adornment.NORMAL
        }
    }

    fun buildItems(
        functionCodeList: List<String>
    ): List<TabItem> {
        // Keeps the input order and length, so duplicate names give duplicate tabs, and an empty
        // list gives an empty result.
        return functionCodeList.map {
            TabItem(
                it,
                getTitleRes(it),
                getIconRes(it),
                getBannerRes(it),
                createPage(it),
                resolveType(it)
            )
        }
    }
}
