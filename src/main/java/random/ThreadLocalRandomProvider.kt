/*
 * Hands out the calling thread's own ThreadLocalRandom every time random is read.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import option.RandomProviderBase

class ThreadLocalRandomProvider : RandomProviderBase() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
