/*
 * Maps each rule key to its integer list, in the order parseRules added them.
 */
package app.region

data class RuleMap(val rule: Map<String, List<Int>>)
