package app.ui

class ObjectPool {
    interface Pool<T : Any> {
        /**
         * Acquire an instance from the pool.
         *
         * @return an instance of [T] if the pool is non-empty, `null` otherwise.
         */
        fun acquire(): T?

        /**
         * Release an instance into the pool.
         *
         * @param instance the instance to release.
         * @return `true` if the instance was put into the pool,
         * `false` otherwise.
         */
        fun release(instance: T): Boolean
    }

    /**
     * A [Pool] implementation.
     *
     * @param maxSize The maximum size of the pool. Must be > 0.
     *
     * @param T The type of the pooled objects.
     */
    open class SimplePool<T : Any>(maxSize: Int): Pool<T> {
        init {
            require(maxSize > 0) { "The max pool size must be > 0" }
        }

        /**
         * Fixed capacity; slots below size hold pooled instances and the rest are null.
         */
        private val pool: Array<Any?> = arrayOfNulls(maxSize)
        private var size: Int = 0

        @Suppress("UNCHECKED_CAST")
        override fun acquire(): T? {
            // Last in, first out: the most recently released instance comes back first.
            if (size > 0) {
                val lastPooledIndex = size - 1
                val instance = pool[lastPooledIndex] as T
                // The slot is nulled so the pool keeps no reference to an instance it has handed
                // out.
                pool[lastPooledIndex] = null
                size--
                return instance
            }
            return null
        }

        override fun release(instance: T): Boolean {
            // Identity scan over the pooled slots; releasing the same instance twice throws
            // IllegalStateException.
            check(!isInPool(instance)) { "Already in the pool!" }
            // When the pool is full, the instance is not kept and false is returned.
            if (size < pool.size) {
                pool[size] = instance
                size++
                return true
            }
            return false
        }

        private fun isInPool(instance: T): Boolean {
            for (i in 0 until size) {
                if (pool[i] === instance) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * A [Pool] implementation that synchronizes [acquire] and [release] methods.
     *
     * @param T The type of the pooled objects.
     *
     * @constructor [SynchronizedPool] constructor, see [SimplePool].
     */
    class SynchronizedPool<T : Any>(maxSize: Int): SimplePool<T>(maxSize) {
        /**
         * acquire and release share this lock, so the duplicate check and the insert in release
         * run as one step.
         */
        private val lock = Any()

        override fun acquire(): T? {
            synchronized(lock) { return super.acquire() }
        }

        override fun release(instance: T): Boolean {
            synchronized(lock) { return super.release(instance) }
        }
    }
}
