/*
 * Sections live in a LinkedHashMap, so positions follow the order in which types first appeared.
 * locate walks the sections, subtracting each section's size until the position falls inside one.
 */
package com.zalratec.vmnovel.utils

/**
 * A list in sections, each of one type, in the order they were first appended; a position
 * counts through all the sections.
 */
class XList {
    private val sections = linkedMapOf<Int, MutableList<Any?>>()

    fun append(type: Int, items: List<*>) {
        sections.getOrPut(type) { mutableListOf() }.addAll(items)
    }

    fun clear(type: Int) {
        // Clearing empties the section but keeps its place in the order, so later appends of that
        // type stay where the type first appeared.
        sections[type]?.clear()
    }

    fun size() = sections.values.sumOf { it.size }

    fun getType(position: Int): Int = locate(position).first

    fun get(position: Int): Any? = locate(position).let { sections[it.first]!![it.second] }

    /**
     * Example: section 1 holds 3 items and section 2 holds 2. Position 4 passes section 1 with
     * rest 1, then lands in section 2 at index 1.
     */
    private fun locate(position: Int): Pair<Int, Int> {
        var rest = position
        for ((type, items) in sections) {
            if (rest < items.size) return type to rest
            rest -= items.size
        }
        // A position past the combined size of all sections ends here.
        throw IndexOutOfBoundsException("position $position of ${size()}")
    }
}
