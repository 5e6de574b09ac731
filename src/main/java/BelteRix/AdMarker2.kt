/*
 * Declares an empty marker interface with no members to implement.
 */
package BelteRix

interface AdMarker2
