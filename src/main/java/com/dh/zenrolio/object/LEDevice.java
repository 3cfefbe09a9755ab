/*
 * Holds one scanned device's identity, display, password and signal values, and passes them
 * between Android components as a Parcelable. A device can be built four ways: empty, from an
 * address plus a combined name string split into type, id and name, from stored fields including a
 * password, or from a Parcel. writeToParcel and readParcel use the same field order and must stay
 * in step. bondState is not part of the parcel.
 */
package com.dh.zenrolio.object;

import android.os.Parcel;
import android.os.Parcelable;
import ledevice.LEDeviceCreator;

public class LEDevice implements Parcelable {
    /**
     * Parcelable types must expose a public static CREATOR field for unmarshalling.
     */
    public static final Creator CREATOR = new LEDeviceCreator();

    public String id;
    public String deviceId;
    public String deviceType;
    public String deviceName;
    public String deviceAddr;
    public String deviceAlias;
    public String devicePsw;
    public int visibility;
    public int rssi;
    public int rssiLevel;
    /**
     * Defaults to 10, android.bluetooth.BluetoothDevice.BOND_NONE
     */
    public int bondState;

    /**
     * Strings start empty rather than null, so the callbacks' getDeviceAddr().equals and
     * getDeviceId().equals comparisons work on unset fields. visibility is left at 0.
     */
    public LEDevice() {
        id = "";
        deviceId = "";
        deviceType = "";
        deviceName = "";
        deviceAddr = "";
        deviceAlias = "";
        devicePsw = "";
        rssi = 0;
        rssiLevel = 0;
        bondState = 10;
    }

    public LEDevice(String address, String shortNameOrId) {
        this();
        this.deviceAddr = address;
        // Strings of 10 or more characters split as 2 characters of type, 8 of id and the rest as
        // name. For "AB12345678Lamp" that gives type "AB", id "12345678" and name "Lamp". Shorter
        // strings become only the name.
        if (shortNameOrId.length() < 10) {
            deviceName = shortNameOrId;
            deviceType = "";
            deviceId = "";
        } else {
            deviceName = shortNameOrId.substring(10, shortNameOrId.length());
            deviceType = shortNameOrId.substring(0, 2);
            deviceId = shortNameOrId.substring(2, 10);
        }
        // A string of exactly 10 characters leaves the name empty, so the whole string becomes the
        // name as well.
        if (deviceName.isEmpty()) {
            deviceName = shortNameOrId;
        }
    }

    /**
     * Type and id stay empty from the no-arg constructor, and bondState stays 10.
     */
    public LEDevice(String id, String deviceName, String devAddr, String devAlias, String devPsw) {
        this();
        this.id = id;
        this.deviceName = deviceName;
        this.deviceAddr = devAddr;
        this.devicePsw = devPsw;
        this.deviceAlias = devAlias;
    }

    /**
     * Skips the no-arg constructor. Every field except bondState comes from the parcel, so
     * bondState is 0 here.
     */
    public LEDevice(Parcel parcel) {
        readParcel(parcel);
    }

    /**
     * The byte argument is never read; this just delegates to the Parcel constructor.
     */
    public LEDevice(Parcel parcel, byte ignored) {
        this(parcel);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public int getBondState() {
        return this.bondState;
    }

    public String getDeviceAddr() {
        return this.deviceAddr;
    }

    public String getDeviceAlias() {
        return this.deviceAlias;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDevicePsw() {
        return this.devicePsw;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getId() {
        return this.id;
    }

    public int getRssi() {
        return this.rssi;
    }

    public int getRssiLevel() {
        return this.rssiLevel;
    }

    public int getVisibility() {
        return this.visibility;
    }

    /**
     * Reads the seven strings and then visibility, rssi and rssiLevel, in exactly the order
     * writeToParcel writes them.
     */
    public void readParcel(Parcel parcel) {
        this.id = parcel.readString();
        this.deviceName = parcel.readString();
        this.deviceType = parcel.readString();
        this.deviceId = parcel.readString();
        this.deviceAddr = parcel.readString();
        this.deviceAlias = parcel.readString();
        this.devicePsw = parcel.readString();
        this.visibility = parcel.readInt();
        this.rssi = parcel.readInt();
        this.rssiLevel = parcel.readInt();
    }

    public void setBondState(int bondState) {
        this.bondState = bondState;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDevicePsw(String devicePsw) {
        this.devicePsw = devicePsw;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setRssiLevel(int rssiLevel) {
        this.rssiLevel = rssiLevel;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public String toString() {

        return "[ deviceId: " + this.deviceId +
                "deviceName: " + this.deviceName +
                "deviceAddr: " + this.deviceAddr +
                "deviceAlias:+ " + this.deviceAlias +
                "devicePsw: " + this.devicePsw +
                "visibility: " + this.visibility +
                "rssi:" + rssi +
                " rssiLevel:" + rssiLevel;
    }

    /**
     * Field order must match readParcel. bondState is not written, so the Parcel constructor
     * leaves it at 0 rather than 10.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceType);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceAddr);
        dest.writeString(this.deviceAlias);
        dest.writeString(this.devicePsw);
        dest.writeInt(this.visibility);
        dest.writeInt(this.rssi);
        dest.writeInt(this.rssiLevel);
    }
}
