package app.service

class ReceiptPayload(val dataString: String?)
