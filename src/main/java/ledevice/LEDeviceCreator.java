/*
 * Lets Android rebuild LEDevice objects from a Parcel and allocate typed LEDevice arrays, whose
 * slots start null.
 */
package ledevice;

import android.os.Parcel;
import android.os.Parcelable;

import com.dh.zenrolio.object.LEDevice;

public final class LEDeviceCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new LEDevice(parcel, (byte)0);
  }

  @Override
  public final Object[] newArray(int size) {
    return new LEDevice[size];
  }
}
