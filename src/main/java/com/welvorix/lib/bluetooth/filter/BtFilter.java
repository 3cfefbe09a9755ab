/*
 * Turns a raw scan result into a BtDevice when its parsed record matches any DpScanFilter in the
 * list, or when the list is empty, and returns null otherwise. getScanFilters converts the same
 * list into platform ScanFilter objects for a system scan. createScanSettings supplies low-latency
 * settings for that scan.
 */
package com.welvorix.lib.bluetooth.filter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanSettings;

import com.welvorix.lib.bluetooth.BtDevice;
import com.welvorix.lib.bluetooth.scan.ScanRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BtFilter
{
    /**
     * Raw list of DpScanFilter objects. filter and getScanFilters cast each element, so an element
     * of any other type throws ClassCastException.
     */
    public final ArrayList filters = new ArrayList();

    public BtFilter()
    {
        this.filters.clear();
    }

    public BtFilter(List scanFilterList)
    {
        this.filters.clear();

        if( scanFilterList == null )
            return;

        // Copies the elements, so later changes to the caller's list do not affect this filter.
        this.filters.addAll(scanFilterList);
    }

    /**
     * An empty filter list accepts every record. The result carries the service UUIDs taken from
     * the parsed record.
     */
    public final BtDevice filter(BluetoothDevice device, int rssi, byte[] scanRecord)
    {
        ScanRecord bluetoothScanRecord = ScanRecord.parseScanRecord(scanRecord);

        if( scanRecord == null )
            return null;

        if( this.filters.size() != 0 ) {

            boolean match = false;

            for( Iterator iter = this.filters.iterator(); iter.hasNext(); ) {
                DpScanFilter dpScanFilter = (DpScanFilter)iter.next();
                if( dpScanFilter.matches(bluetoothScanRecord) ) {
                    match = true;
                    // The first match is enough, so a record passes if any one filter accepts it.
                    break;
                }
            }

            if( !match ) return null;
        }

        return BtFilter.createDevice(device, rssi, bluetoothScanRecord.getServiceUuids());
    }

    public final ArrayList getScanFilters()
    {
        ArrayList list = new ArrayList();

        for( Iterator iter = this.filters.iterator(); iter.hasNext(); ) {
            DpScanFilter dpScanFilter = (DpScanFilter)iter.next();
            list.add(dpScanFilter.toScanFilter());
        }

        return list;
    }

    public static BtDevice createDevice(BluetoothDevice device, int rssi, List services)
    {
        BtDevice btDevice = new BtDevice();
        btDevice.device = device;
        btDevice.rssi = rssi;
        btDevice.serviceUuids = services;

        return btDevice;
    }

    public static ScanSettings createScanSettings()
    {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        return builder.build();
    }
}
