/*
 * Exposes an image fetched through the Fresco pipeline as an InputStream. The constructor connects
 * a PipedOutputStream to this stream and starts the request at once. When the encoded data source
 * finishes, a callback on the shared pool copies its bytes into the pipe and closes the writer. A
 * failure is logged and also closes the writer. A reader therefore blocks until bytes arrive and
 * sees end of stream once the writer is closed.
 */
package cn.draberex.baseblock.image;

import android.net.Uri;

import cn.draberex.baseblock.logger.Logger;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachedImageStream extends PipedInputStream{

    // One pool serves every stream's callbacks; its idle threads end, so requests leave none behind.
    private static final ExecutorService mCallbackExecutor = Executors.newCachedThreadPool();

    /**
     * Source of the request; it is set before requestImage reads it.
     */
    public Uri imageUri;
    /**
     * Writing end joined to this stream; closing it is what gives readers end of stream.
     */
    public PipedOutputStream pipeWriter;

    /**
     * An IOException while connecting or requesting is only printed, so construction never throws
     * it.
     */
    public CachedImageStream(Uri uri){
        super();
        imageUri = uri;
        try {
            // The pipe must be connected before the request starts, because a callback may write
            // on a pool thread right away.
            pipeWriter = new PipedOutputStream(this);
            requestImage();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for undecoded bytes with 200 by 200 ResizeOptions and auto-rotation, using the default
     * cache; FULL_FETCH permits every fetch level down to the network.
     */
    public void requestImage() throws IOException {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(imageUri)
                .setResizeOptions(new ResizeOptions(200, 200))
                .setAutoRotateEnabled(true)
                .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .build();

        DataSource<CloseableReference<PooledByteBuffer>> encodedImageDataSource =
                Fresco.getImagePipeline().fetchEncodedImage(request, this);

        encodedImageDataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // Intermediate results are ignored, so the bytes are piped only once, from the
                // final result.
                if (!dataSource.isFinished()) {
                    return;
                }

                CloseableReference<PooledByteBuffer> imageReference = dataSource.getResult();
                // A finished source with no result pipes nothing but still closes the writer, so a
                // reader sees end of stream instead of waiting.
                try {
                    writeImage(imageReference!=null ? imageReference.get() : null);
                } finally {
                    // getResult hands over a reference of its own: released once its bytes are piped.
                    CloseableReference.closeSafely(imageReference);
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                Logger.e("请求图片出现异常", dataSource.getFailureCause());
                // No bytes are written on failure, but the writer is closed so a blocked reader
                // gets end of stream.
                try {
                    pipeWriter.flush();
                    pipeWriter.close();
                } catch (IOException e) {
                    Logger.e("关闭输出流出现异常", e);
                }
            }
        }, mCallbackExecutor);
    }

    // Copies the encoded bytes (none without a buffer) into the pipe in 1024-byte chunks, then closes the writer
    private void writeImage(PooledByteBuffer buffer){
        try{
            // A null buffer gives 0 here, so the loop is skipped and only the close runs.
            int numReads = buffer==null ? 0 : buffer.size();
            byte[] bytebuf = new byte[1024];
            int totalReads = 0;
            // For 2500 bytes, the chunks are 1024, 1024 and then 452, and totalReads goes 1024,
            // 2048, 2500.
            while (totalReads < numReads){
                int count = numReads - totalReads;
                if (count >= 1024){
                    count = 1024;
                }
                buffer.read(totalReads, bytebuf, 0, count);
                totalReads = totalReads + count;
                // Blocks while the pipe's buffer is full, so the pool thread waits on the reader
                // to drain it.
                pipeWriter.write(bytebuf, 0, count);
            }
        }catch (IOException ex){
            ex.printStackTrace();
        }finally {
            // The close runs even after a write error, so the reader is never left waiting.
            try {
                pipeWriter.flush();
                pipeWriter.close();
            } catch (IOException e) {
                Logger.e("关闭输出流出现异常", e);
            }
        }
    }

}
