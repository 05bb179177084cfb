/*
 * Carries one cash-out outcome as four strings that can pass between Android components through
 * Parcelable.
 */
package com.ellabex.superfarm.module.user.data

import android.os.Parcel
import android.os.Parcelable

data class CashResult(val amount: String, val fee: String, val channel: String, val desc: String) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel, or the fields come back
     * swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(amount)
        dest.writeString(fee)
        dest.writeString(channel)
        dest.writeString(desc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashResult> = object : Parcelable.Creator<CashResult> {

            // Reads the strings back in write order; the non-null assertions throw if a string was
            // written as null.
            override fun createFromParcel(source: Parcel): CashResult =
                    CashResult(source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!)

            override fun newArray(size: Int): Array<CashResult?> = arrayOfNulls(size)
        }
    }

}
