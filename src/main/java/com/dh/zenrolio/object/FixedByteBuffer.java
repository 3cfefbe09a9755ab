/*
 * Gathers byte arrays into a preallocated array of fixed capacity. Each array is appended whole or
 * not at all, and size counts the bytes used so far.
 */
package com.dh.zenrolio.object;

public final class FixedByteBuffer {
    public int size;
    public int capacity;
    public byte buffer[];

    public FixedByteBuffer(int capacity, byte[] bytes) {
        this.capacity = capacity;
        buffer = new byte[capacity];
        // A first array longer than capacity is not stored, and size stays 0.
        append(bytes);
    }

    public final boolean isFull() {
        return size >= capacity;
    }

    public final boolean append(byte[] bytes) {
        // Rejects an array that would overflow and leaves size unchanged. With capacity 8 and size
        // 6, a 3-byte array returns false, while a 2-byte one fits and makes isFull true.
        if (this.size + bytes.length > this.capacity) {
            return false;
        }
        byte[] source = bytes;
        int length = bytes.length;

        for(int i = 0; i < length; ++i) {
            byte value = source[i];
            this.buffer[this.size + i] = value;
        }

        this.size += length;
        return true;
    }

    /**
     * Returns the whole backing array, including the unused bytes past size.
     */
    public final byte[] getBuffer() {
        return this.buffer;
    }

    public final int getSize() {
        return this.size;
    }

    public final int getCapacity() {
        return this.capacity;
    }
}
