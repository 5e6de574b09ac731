package annotations

/** Marks a database's DAO accessor. */
annotation class Accessor
