package app.ads3

/** The scenes a recall notification can be configured for, named by the system event that raises them. */
@Suppress("EnumEntryName")
enum class ActionKey {
    action_10,
    action_11,
    action_12,
    action_13,
    action_15,
    action_16,
    action_17,
    action_18,
    action_19,
    action_20,
    action_21,
}
