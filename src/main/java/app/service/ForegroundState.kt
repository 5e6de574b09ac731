package app.service

class ForegroundState(val isForeground: Boolean)
