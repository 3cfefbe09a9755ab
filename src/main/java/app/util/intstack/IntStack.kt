/*
 * A fixed-capacity stack of int counters, with 256 slots by default. push zeroes the next slot and
 * returns its index, and increment raises a slot by one.
 */
package app.util.intstack

class IntStack(private val stack: IntArray = IntArray(256), private var top: Int = 0) {

    fun push(): Int {
        val tempTop = top++
        stack[tempTop] = 0
        return tempTop
    }

    fun increment(top: Int) {
        stack[top]++
    }

    /**
     * Lowers top before checking it, so an empty pop leaves top at -1 and then throws.
     */
    fun pop() {
        top--
        if (top < 0) {
            throw ArrayIndexOutOfBoundsException(top)
        }
    }

    operator fun get(top: Int): Int = stack[top]

    fun isFull(): Boolean = stack.size == top

    fun setTop(top: Int) {
        this.top = top
    }

    fun getTop(): Int = top

    fun getStack(): IntArray = stack
}
