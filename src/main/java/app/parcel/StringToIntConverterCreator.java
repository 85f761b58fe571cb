/*
 * Rebuilds a StringToIntConverter from a safe-parcel payload: field 1 is the version code and
 * field 2 a typed list of zac entries. Other field ids are skipped, and a missing list leaves
 * entries null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zac;

import java.util.ArrayList;

public final class StringToIntConverterCreator
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        ArrayList entries = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the field id sits in the low 16 bits of the header
            switch ((char) header) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    // Default and case 2 use continue to skip the readInt below; only field id 1
                    // leaves the switch and reaches it.
                    continue;
                }
                case 2: {
                    // Each list element is built by zac.CREATOR.
                    entries = SafeParcelReader.createTypedList(parcel, header, zac.CREATOR);
                    continue;
                }
                case 1: 
            }
            versionCode = SafeParcelReader.readInt(parcel, header);
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StringToIntConverter(versionCode, entries);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringToIntConverter[size];
    }
}
