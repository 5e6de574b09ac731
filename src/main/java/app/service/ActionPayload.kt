package app.service

class ActionPayload(val dataString: String?)
