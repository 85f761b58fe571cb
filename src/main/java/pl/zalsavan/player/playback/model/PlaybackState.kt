/*
 * Carries a window index, a position and a play-when-ready flag through a Parcel. writeToParcel
 * and createFromParcel must use the same order (int, long, int), or the values land in the wrong
 * fields.
 */
package pl.zalsavan.player.playback.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Where playback stood: kept across recreation and handed to the next player.
 */
data class PlaybackState(
    val windowIndex: Int,
    val position: Long,
    val playWhenReady: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(windowIndex)
        parcel.writeLong(position)
        // The flag is written as an int, 1 or 0, and createFromParcel reads any nonzero int back
        // as true.
        parcel.writeInt(if (playWhenReady) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR because Parcelable looks up the static field of that name to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<PlaybackState> {
        override fun createFromParcel(parcel: Parcel): PlaybackState =
            PlaybackState(parcel.readInt(), parcel.readLong(), parcel.readInt() != 0)

        override fun newArray(size: Int): Array<PlaybackState?> = arrayOfNulls(size)
    }
}
