package app.http

import app.options.RequestOptions
import com.google.protobuf.MessageOrBuilder
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** One HTTP POST to the app server: url, headers and a protobuf (or form) body; sent when its response flow is collected. */
class RequestCall(val url: String) {

    private val headers = linkedMapOf<String, String>()
    private var body: ByteArray = ByteArray(0)
    private var messageType: String = ""
    private var form: FormBody? = null
    var options: RequestOptions = RequestOptions(null)
        private set

    fun withOptions(options: RequestOptions): RequestCall {
        this.options = options
        return this
    }

    fun addHeader(name: String, value: String): RequestCall {
        headers[name] = value
        return this
    }

    fun execute(message: MessageOrBuilder): RequestCall {
        body = (message as? com.google.protobuf.Message ?: (message as com.google.protobuf.Message.Builder).build()).toByteArray()
        messageType = message.descriptorForType.fullName
        return this
    }

    fun build(): RequestCall = this

    fun form(): RequestCall = this

    fun addParams(params: Map<String, Any?>): RequestCall {
        form = FormBody.Builder().apply { params.forEach { (name, value) -> add(name, value.toString()) } }.build()
        return this
    }

    fun toRequest(): Request {
        val builder = Request.Builder()
            .url(url)
            .post(form ?: body.toRequestBody(PROTOBUF))
        for ((name, value) in headers) {
            if (name.isNotEmpty()) builder.header(name, value)
        }
        if (messageType.isNotEmpty()) builder.header(MESSAGE_TYPE_HEADER, messageType)
        return builder.build()
    }

    companion object {
        const val MESSAGE_TYPE_HEADER = "X-Message-Type"
        private val PROTOBUF = "application/x-protobuf".toMediaType()
    }
}
