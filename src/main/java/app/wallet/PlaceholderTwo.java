/*
 * Empty final class with no fields or methods.
 */
package app.wallet;

public final class PlaceholderTwo {
}
