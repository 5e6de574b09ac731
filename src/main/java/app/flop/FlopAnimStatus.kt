package app.flop

/** A flop card's animation state: still, shaking next in turn, to be flipped, flipping. */
enum class FlopAnimStatus { STILLNESS, STANDBY, FLOP, RUNNING }
