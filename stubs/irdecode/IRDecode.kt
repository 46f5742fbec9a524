/*
 * Stand-in for the IR decode library, which can't be had: no protocol tables. The code bytes, key and
 * AC state become a pulse-distance pattern in µs: a header, a mark and a short (0) or long (1) space
 * a bit, a closing mark.
 */
package irdecode

class IRDecode {
    private var code: ByteArray? = null

    fun open(code: ByteArray) {
        this.code = code
    }

    /** The pattern in µs for [key]; [acStatus] joins the bits for AC remotes. */
    fun decode(key: Int, acStatus: IntArray?): IntArray {
        val bytes = (code ?: throw IllegalStateException("no code open")).map { it.toInt() and 0xff } +
            key + (acStatus?.toList() ?: listOf())
        val pattern = mutableListOf(9000, 4500)
        for (b in bytes) for (bit in 0 until 8) pattern += listOf(560, if ((b shr bit) and 1 == 1) 1690 else 560)
        return (pattern + 560).toIntArray()
    }

    fun close() {
        code = null
    }

    companion object {
        const val FREQUENCY = 38000
    }
}
