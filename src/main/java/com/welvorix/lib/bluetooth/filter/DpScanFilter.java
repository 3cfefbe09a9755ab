/*
 * Matches a scan record by a single service UUID, either locally against a parsed ScanRecord or as
 * a platform ScanFilter built from the same UUID.
 */
package com.welvorix.lib.bluetooth.filter;

import android.bluetooth.le.ScanFilter;
import android.os.ParcelUuid;

import com.welvorix.lib.bluetooth.scan.ScanRecord;

import java.util.List;

public class DpScanFilter
{
    /**
     * When null, matches accepts every non-null record.
     */
    public final ParcelUuid serviceUuid;

    public DpScanFilter(ParcelUuid serviceUuid)
    {
        this.serviceUuid = serviceUuid;
    }

    public final ScanFilter toScanFilter()
    {
        ScanFilter.Builder builder = new ScanFilter.Builder();
        // Null name and address leave those criteria unset, so only the UUID constrains the system
        // filter.
        builder.setDeviceName(null);
        builder.setDeviceAddress(null);
        builder.setServiceUuid(serviceUuid);
        return builder.build();
    }

    public final boolean matches(ScanRecord record)
    {
        boolean matches = false;

        if( record == null &&
                serviceUuid !=null ) return false;

        List serviceUuidList = record.getServiceUuids();

        if( serviceUuid == null ||
                serviceUuidList.contains(serviceUuid) ) {
            matches = true;
        }

        return matches;
    }
}
