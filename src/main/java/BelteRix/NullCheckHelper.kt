package BelteRix

import kotlin.jvm.internal.Intrinsics
import app.text.StringDecoder

// utility class for null checks
object NullCheckHelper {

    // throws if one of the three values is null, naming it by the parameter name decoded from the two strings before it
    fun nullCheck(a: String?, b: String?, c: String?, d: String?, e: String?, f: String?, g: String?, h: String?, i: String?) =
        checkNotNullArgs(a, b, c, d, e, f, g, h, i)

    @JvmStatic
    fun checkNotNullArgs(
        arg1: String?,
        arg1Name: String?,
        arg1Value: String?,
        arg2: String?,
        arg2Name: String?,
        arg2Value: String?,
        arg3: String?,
        arg3Name: String?,
        arg3Value: String?
    ) {
        Intrinsics.checkNotNullParameter(arg1Value, StringDecoder.decode(arg1.orEmpty(), arg1Name.orEmpty()))
        Intrinsics.checkNotNullParameter(arg2Value, StringDecoder.decode(arg2.orEmpty(), arg2Name.orEmpty()))
        Intrinsics.checkNotNullParameter(arg3Value, StringDecoder.decode(arg3.orEmpty(), arg3Name.orEmpty()))
    }
}
