package app.service

class LinkPayload(val dataString: String?)
