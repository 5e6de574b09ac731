package app.service

class NetworkState(val isConnected: Boolean)
