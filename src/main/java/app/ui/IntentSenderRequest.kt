package app.ui

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable object that contains the data used to launch an [IntentSender] for a result.
 *
 * ```
 * val request = IntentSenderRequest.Builder(sender)
 *     .setFillInIntent(fillInIntent)
 *     .setFlags(flagsMask, flagsValues)
 *     .build()
 * ```
 *
 * @see IntentSenderRequest.Builder
 *
 * @param sender IntentSender from which to create an activity result by starting the underlying Intent
 * @param fillInIntent Additional Intent data for the IntentSender
 * @param flagsMask Bit mask of values to be changed in the flags of Intent
 * @param flagsValues Desired values for any bits set in flagsMask
 */
class IntentSenderRequest internal constructor(
    val sender: IntentSender,
    val fillInIntent: Intent?,
    val flagsMask: Int,
    val flagsValues: Int
) : Parcelable {

    /**
     * Fields are read in the order writeToParcel writes them. A null sender read here throws from
     * the !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!,
        parcel.readParcelable(Intent::class.java.classLoader),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * Fluent interface to create an [IntentSenderRequest] instance.
     *
     * @init Constructor that takes the [IntentSender] of the request.
     */
    class Builder(private val sender: IntentSender) {
        private var fillInIntent: Intent? = null
        // A zero mask means no Intent flag bits are changed unless setFlags is called.
        private var flagsMask = 0
        private var flagsValues = 0

        /**
         * Set the Intent that will be passed along with the [IntentSender].
         *
         * @return the same [Builder] instance
         *
         * @see [flagsMask]
         * @see [flagsValues]
         */
        fun setFillInIntent(fillInIntent: Intent?) = apply { this.fillInIntent = fillInIntent }

        /**
         * Set custom flags to pass along with the [IntentSender].
         *
         * @param flagsMask Bit mask of values to be changed in the flags of Intent
         * @param flagsValues Desired values for any bits set in flagsMask
         * @return The same [Builder] instance
         *
         * @see [setFillInIntent]
         */
        fun setFlags(flagsMask: Int, flagsValues: Int) = apply {
            this.flagsMask = flagsMask
            this.flagsValues = flagsValues
        }

        /**
         * Create an [IntentSenderRequest] object.
         *
         * @return A new [IntentSenderRequest] object.
         */
        fun build() = IntentSenderRequest(sender, fillInIntent, flagsMask, flagsValues)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<IntentSenderRequest> {
        override fun createFromParcel(parcel: Parcel): IntentSenderRequest {
            return IntentSenderRequest(parcel)
        }

        /**
         * Slots start as null for the framework to fill.
         */
        override fun newArray(size: Int): Array<IntentSenderRequest?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The order must match the Parcel constructor. Reordering shifts every field on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(sender, flags)
        // fillInIntent may be null, and the Parcel constructor reads it back as null.
        parcel.writeParcelable(fillInIntent, flags)
        parcel.writeInt(flagsMask)
        parcel.writeInt(flagsValues)
    }
}
