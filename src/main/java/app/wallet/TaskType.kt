package app.wallet

/** Which page a withdraw starts from. */
enum class TaskType { WALLET_TASK }
