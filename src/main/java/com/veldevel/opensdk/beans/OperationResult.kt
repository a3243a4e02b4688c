/*
 * Carries an operation's outcome (an error code, a description and a result string) and flattens
 * it into an Android Parcel through Parcelable. The Parcel constructor must read the three fields
 * in the same order that writeToParcel writes them.
 */
package com.veldevel.opensdk.beans

import android.os.Parcel
import android.os.Parcelable

class OperationResult : Parcelable {
    var errorCode: Int = 0
    var description: String = ""
    var result: String = ""

    constructor() {}
    /**
     * Reads int, string, string, matching writeToParcel; a null string read from the parcel makes
     * !! throw a NullPointerException.
     */
    protected constructor(`in`: Parcel) {
        errorCode = `in`.readInt()
        description = `in`.readString()!!
        result = `in`.readString()!!
    }

    /**
     * The result field keeps its empty-string default here.
     */
    constructor(errorCode: Int, description: String) {
        this.errorCode = errorCode
        this.description = description
    }

    constructor(errorCode: Int, description: String, result: String) {
        this.errorCode = errorCode
        this.description = description
        this.result = result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(errorCode)
        dest.writeString(description)
        dest.writeString(result)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OperationResult> = object : Parcelable.Creator<OperationResult> {
            override fun createFromParcel(source: Parcel): OperationResult {
                return OperationResult(source)
            }

            override fun newArray(size: Int): Array<OperationResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
