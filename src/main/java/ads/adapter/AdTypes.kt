/*
 * Declares an empty nested Placeholder class inside an otherwise empty AdTypes class.
 */
package ads.adapter

class AdTypes {
    class Placeholder
}
