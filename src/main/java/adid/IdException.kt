package adid

class IdException(message: String) : Exception(message)
