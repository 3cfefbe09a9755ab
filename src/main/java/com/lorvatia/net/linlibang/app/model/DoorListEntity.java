/*
 * Door entry storing mac and key in encoded form; the getters return Uri.decode output, while
 * equals and hashCode compare only the raw mac.
 */
package com.lorvatia.net.linlibang.app.model;

import android.net.Uri;

public class DoorListEntity extends Base{

    public String mac;
    public String key;

    public String getKey() {
        // Decodes on every call; a stored "a%3Ab" comes back as "a:b".
        return Uri.decode(key);
    }

    public String getMac() {
        return Uri.decode(mac);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "DoorListEntity{" +
                "key='" + key + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || DoorListEntity.class != o.getClass())
            return false;

        DoorListEntity that = (DoorListEntity) o;

        // key is ignored, so entries with the same raw mac but different keys are equal and share
        // a hash.
        return mac != null ? mac.equals(that.mac) : that.mac == null;

    }

    @Override
    public int hashCode() {
        return mac != null ? mac.hashCode() : 0;
    }
}
