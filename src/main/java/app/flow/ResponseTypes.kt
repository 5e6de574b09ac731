package app.flow

import com.google.protobuf.Message

/** How a response body is read: as UTF-8 text or as the protobuf message of the given class. */
class ResponseType<T>(val type: Class<T>) {

    @Suppress("UNCHECKED_CAST")
    fun parse(bytes: ByteArray): T {
        if (type == String::class.java) return String(bytes, Charsets.UTF_8) as T
        if (Message::class.java.isAssignableFrom(type)) {
            return type.getMethod("parseFrom", ByteArray::class.java).invoke(null, bytes) as T
        }
        throw IllegalArgumentException(type.name)
    }
}

/** Factory of [ResponseType]s. */
object ResponseTypes {
    @JvmStatic
    fun <T> of(type: Class<T>): ResponseType<T> = ResponseType(type)
}
