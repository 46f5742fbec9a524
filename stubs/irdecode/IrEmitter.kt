/*
 * Stand-in for the IR emitter, a device that Robolectric doesn't publish: the system service
 * behind ConsumerIrManager. It records each pattern it is sent; the start and the tests register it.
 */
package irdecode

import android.hardware.IConsumerIrService
import android.os.Binder

class IrEmitter : IConsumerIrService {
    /** (carrier frequency, pattern) of each transmit, in order. */
    val sent = mutableListOf<Pair<Int, IntArray>>()

    override fun hasIrEmitter() = true

    /**
     * Android's ConsumerIrService checks the TRANSMIT_IR permission and rejects non-positive
     * slices, while this stub only records the call.
     */
    override fun transmit(packageName: String?, carrierFrequency: Int, pattern: IntArray) {
        sent += carrierFrequency to pattern
    }

    override fun getCarrierFrequencies() = intArrayOf(30000, 60000)

    override fun asBinder() = Binder()
}
