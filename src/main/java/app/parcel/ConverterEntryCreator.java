/*
 * Rebuilds a zac from a safe-parcel payload. It reads the object header to find the end offset,
 * then reads field headers until that offset, taking field 1 as the version code, field 2 as a
 * name string and field 3 as an int value. Unknown field ids are skipped. Fields that never appear
 * keep their defaults of 0 or null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.zac;

public final class ConverterEntryCreator
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        String name = null;
        int value = 0;
        int header = 0;
        while (parcel.dataPosition() < end) {
            header = parcel.readInt();
            // the field id sits in the low 16 bits of the header
            switch ((char) header) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
                case 3: {
                    value = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 2: {
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 1: {
                    // Case 1 is last in the switch and needs no break; a repeated field id
                    // overwrites the earlier value.
                    versionCode = SafeParcelReader.readInt(parcel, header);
                }
            }
        }
        // Checks that reading stopped exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zac(versionCode, name, value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zac[size];
    }
}
