/*
 * Rebuilds a zaa from a safe-parcel payload. Field headers are read until the end offset taken
 * from the object header: field 1 gives the version code and field 2 a nested
 * StringToIntConverter. Other ids are skipped, and absent fields stay 0 or null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

public final class ConverterWrapperCreator
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int header;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        StringToIntConverter converter = null;
        while (parcel.dataPosition() < end) {
            header = parcel.readInt();
            // the field id sits in the low 16 bits of the header
            switch ((char) header) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
                case 2: {
                    // The nested object is parsed from the same parcel by
                    // StringToIntConverter.CREATOR, which consumes only this field's bytes.
                    converter = SafeParcelReader.createParcelable(parcel, header, StringToIntConverter.CREATOR);
                    break;
                }
                case 1: {
                    versionCode = SafeParcelReader.readInt(parcel, header);
                }
            }
        }
        // Verifies the loop ended exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zaa(versionCode, converter);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zaa[size];
    }
}
