/*
 * Saves strings as Base64 text in named files under a directory on external storage. Every read,
 * write and delete first resolves that directory through getStorageDir, which creates it when it
 * is missing. When storage is not mounted, it returns null, and File(null, name) then resolves the
 * name on its own. Writes encode UTF-8 bytes, and reads decode them back.
 */
package app.analytics.storage

import android.os.Environment
import android.util.Base64
import java.io.File
import okio.Okio

class BackupFileStore(val backFileDirPath: String) {

    fun getStorageDir(): File? {
        var storageDir: File? = null
        when {
            isExternalStorageMounted() -> {
                storageDir = File(Environment.getExternalStorageDirectory().path + "/" + backFileDirPath)
                if (!storageDir.exists() || !storageDir.isDirectory) {
                    storageDir.mkdirs()
                }
            }
        }
        return storageDir
    }

    fun writeData(prefsName: String, data: String) {
        val file = File(getStorageDir(), prefsName)
        when {
            // A path that exists as a directory is skipped, and nothing is written.
            !file.exists() || file.isFile -> {
                // Writes to the file, creating it when it does not exist yet.
                Okio.buffer(Okio.sink(file)).use { it.write(encodeBase64(data)) }
            }
        }
    }

    fun readData(prefsName: String): String? {
        var data: String? = null

        val file = File(getStorageDir(), prefsName)
        when {
            file.exists() && file.isFile -> {
                // Reads the whole file as text and then turns the Base64 back into a string.
                data = decodeBase64(Okio.buffer(Okio.source(file)).readUtf8())
            }
        }

        return data
    }

    /**
     * Returns false when the file is absent or cannot be deleted.
     */
    fun deleteData(prefsName: String): Boolean =
            File(getStorageDir(), prefsName).delete()

    /**
     * With DEFAULT flags the output is wrapped into lines, which decodeBase64 accepts when reading
     * back.
     */
    private fun encodeBase64(data: String): ByteArray =
            Base64.encode(data.toByteArray(Charsets.UTF_8), Base64.DEFAULT)

    private fun decodeBase64(data: String): String =
            String(Base64.decode(data, Base64.DEFAULT))

    private fun isExternalStorageMounted(): Boolean =
            Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

}
