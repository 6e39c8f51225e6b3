/*
 * Builds one shared T lazily from the argument of the first getInstance call; later calls return
 * that object and ignore their argument, so a different argument never creates a second instance.
 */
package com.dravera.core.util

open class SingletonHolder<out T : Any, in A>(
    creator: (A) -> T
) {
    private var creator: ((A) -> T)? = creator

    @Volatile private var instance: T? = null

    // Double-checked locking; the creator is released once the instance exists.
    fun getInstance(arg: A): T =
        instance
            ?: synchronized(this) {
                instance
                    ?: creator!!(arg)
                        .also {
                            instance = it
                            creator = null
                        }
            }
}
