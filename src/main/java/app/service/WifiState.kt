package app.service

class WifiState(val hasWifi: Boolean)
