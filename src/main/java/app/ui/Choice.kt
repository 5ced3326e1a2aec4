/*
 * Defines a closed set of three singleton options, each with a one-letter toString. Each one
 * equals only its own type, so a when over Choice can be exhaustive.
 */
package app.ui

sealed class Choice {

    // 第一个选项
    object FirstChoice : Choice() {
        override fun toString(): String = "d"

        override fun equals(other: Any?): Boolean = this === other || other is FirstChoice

        /**
         * Returns a fixed constant, which agrees with equals because each object has exactly one
         * instance.
         */
        override fun hashCode(): Int = 1870571512
    }

    // 第二个选项
    object SecondChoice : Choice() {
        override fun toString(): String = "e"

        override fun equals(other: Any?): Boolean = this === other || other is SecondChoice

        override fun hashCode(): Int = -143395226
    }

    // 第三个选项
    object ThirdChoice : Choice() {
        override fun toString(): String = "c"

        override fun equals(other: Any?): Boolean = this === other || other is ThirdChoice

        override fun hashCode(): Int = -1952923004
    }

}
