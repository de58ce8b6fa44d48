// Stand-in for the wave library's PathUtils (com.cokus.wavelibrary.utils, a local fork of
// cokuscz/audioWaveCanvas that is not published): where recordings and edited audio are kept.
// The paths are worked out from the external storage at each read, so they follow the storage the
// system gives the app at that moment.
package com.cokus.wavelibrary.utils

import android.os.Environment
import java.io.File

object PathUtils {
    /** Folder for edited audio (crop, split, merge output); ends with "/". */
    val BASE_DIRECTORY: String
        get() = dir(File(Environment.getExternalStorageDirectory(), "wavelibrary"))

    /** Folder the recorder writes its PCM and WAV files to; ends with "/". */
    val DATA_DIRECTORY: String
        get() = dir(File(BASE_DIRECTORY, "data"))

    /** Makes both folders. */
    fun createDirectory() {
        File(BASE_DIRECTORY).mkdirs()
        File(DATA_DIRECTORY).mkdirs()
    }

    private fun dir(f: File): String {
        f.mkdirs()
        return f.absolutePath + "/"
    }
}
