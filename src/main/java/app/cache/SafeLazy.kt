/*
 * Builds a value once, with double-checked locking on a volatile field. The creator is dropped
 * after it succeeds. If it throws, it stays and runs again on the next get().
 */
package app.cache

open class SafeLazy<out T>(creator: () -> T) {

    @Volatile
    private var value: T? = null

    private var creator: (() -> T)? = creator

    fun get(): T {
        return value ?: synchronized(this) {
            value ?: creator!!().apply {
                value = this
                creator = null
            }
        }
    }
}
