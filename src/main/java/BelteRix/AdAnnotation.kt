/*
 * Declares a source-only marker annotation for parameters, fields, functions, classes and
 * properties, with seven integer kind constants numbered zero through six.
 */
package BelteRix

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

@MustBeDocumented
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY
)
/**
 * SOURCE retention means the compiler discards the annotation, so it never reaches bytecode or
 * reflection.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AdAnnotation {
    companion object {
        const val KIND_0 = 0
        const val KIND_1 = 1
        const val KIND_2 = 2
        const val KIND_3 = 3
        const val KIND_4 = 4
        const val KIND_5 = 5
        const val KIND_6 = 6
    }
}
