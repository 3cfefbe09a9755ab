/*
 * Job that replaces a file's content by writing it to a sibling temporary file and then renaming
 * that over the target.
 */
package com.youzan.spiderman.task;

import com.youzan.spiderman.utils.FileUtil;
import com.youzan.spiderman.utils.IOUtils;
import com.youzan.spiderman.utils.Logger;

public class AtomicFileWriteJob extends Job {

    public static final String TAG = AtomicFileWriteJob.class.getSimpleName();

    public String path;
    public String content;

    public AtomicFileWriteJob(String path, String content) {
        this.path = path;
        this.content = content;

    }

    public static AtomicFileWriteJob create(String path, String content) {
        return new AtomicFileWriteJob(path, content);
    }

    @Override
    public void doWork() throws Throwable {
        final String path = this.path;
        // For path "/cache/index" the temporary file is "/cache/index_tmp".
        final String tmpPath = String.format("%s_tmp", path);

        FileUtil.createFile(tmpPath);
        IOUtils.writeStringToFile(tmpPath, content);

        // If writing throws, the old file is left untouched; between this delete and the rename no
        // file exists at path.
        if (FileUtil.checkFileExists(path)) {
            FileUtil.deleteFile(path);
        }
        FileUtil.renameToFile(tmpPath, path);
    }

    @Override
    public void onError(Throwable t) {
        Logger.e(TAG, t);
    }
}
