package com.lorvatia.net.linlibang.app;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * Host stand-in for the native memory of Fresco's image pipeline, which the JVM host can't load:
 * each chunk is a Java array at a made-up address, so fetched pictures pass through the pipeline and
 * reach its disk cache as on a device.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {
    private static final TreeMap<Long, byte[]> blocks = new TreeMap<>();
    private static long next = 1 << 16;

    private static synchronized Map.Entry<Long, byte[]> at(long address) {
        return blocks.floorEntry(address);
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        next += size + 64;
        blocks.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        blocks.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long from, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> b = at(from);
        System.arraycopy(b.getValue(), (int) (from - b.getKey()), array, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long to, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> b = at(to);
        System.arraycopy(array, offset, b.getValue(), (int) (to - b.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> t = at(to), f = at(from);
        System.arraycopy(f.getValue(), (int) (from - f.getKey()), t.getValue(), (int) (to - t.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long from) {
        Map.Entry<Long, byte[]> b = at(from);
        return b.getValue()[(int) (from - b.getKey())];
    }
}
