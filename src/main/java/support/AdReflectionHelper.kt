package support

import java.lang.reflect.Field

/** Walks an object's fields by reflection: by name, or by the type of the value they hold. */
class AdReflectionHelper private constructor(@JvmField val target: Any?) {

    fun forName(name: String): AdReflectionHelper {
        val field = fieldsOf(target).firstOrNull { it.name == name }
        return AdReflectionHelper(field?.let { valueOf(it) })
    }

    fun forClass(type: Class<*>): AdReflectionHelper? {
        if (target == null) return null
        val value = fieldsOf(target).asSequence().map { valueOf(it) }.firstOrNull { type.isInstance(it) }
        return AdReflectionHelper(value)
    }

    fun fieldValues(): Map<String, Any?> =
        fieldsOf(target).filter { it.type.isPrimitive || it.type == String::class.java }
            .associate { it.name to valueOf(it) }

    private fun valueOf(field: Field): Any? = try {
        field.isAccessible = true
        field.get(target)
    } catch (e: Exception) {
        null
    }

    companion object {

        @JvmStatic
        fun findClass(name: String): Class<*>? = try {
            Class.forName(name)
        } catch (e: Throwable) {
            null
        }

        @JvmStatic
        fun of(target: Any?): AdReflectionHelper = AdReflectionHelper(target)

        private fun fieldsOf(target: Any?): List<Field> {
            val fields = ArrayList<Field>()
            var type: Class<*>? = target?.javaClass
            while (type != null && type != Any::class.java) {
                fields.addAll(type.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) })
                type = type.superclass
            }
            return fields
        }
    }
}
