package com.lorvatia.net.linlibang.app;

import com.facebook.imagepipeline.nativecode.NativeImageTranscoderFactory;
import com.facebook.imagepipeline.transcoder.ImageTranscoderFactory;
import com.facebook.imagepipeline.transcoder.SimpleImageTranscoderFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for Fresco's native transcoder module, which is not in the build: Fresco's own Java
 * transcoder stands in, so an encoded fetch with resize options goes through as on a device.
 */
@Implements(NativeImageTranscoderFactory.class)
public class ShadowNativeImageTranscoderFactory {
    @Implementation
    protected static ImageTranscoderFactory getNativeImageTranscoderFactory(int maxBitmapSize, boolean useDownSamplingRatio) {
        return new SimpleImageTranscoderFactory(maxBitmapSize);
    }
}
