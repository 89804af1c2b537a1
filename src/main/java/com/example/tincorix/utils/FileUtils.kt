/*
 * Resolves a display name, a byte size and a local cached copy for a Uri, asking the content
 * resolver for content Uris and falling back to the Uri path otherwise. getFileFromUri relies on
 * getFileName to name its copy in the cache directory, so two Uris with the same name overwrite
 * each other's copy.
 */
package com.example.tincorix.utils

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object FileUtils {

    fun getFileName(context: Context, uri: Uri): String {
        var result: String? = null
        // Only content Uris are queried; file and other schemes go straight to the path fallback
        // below.
        if (uri.scheme == "content") {
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    val index = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                    result = cursor.getString(index)
                }
            } finally {
                cursor?.close()
            }
        }
        // When there is no display name, the text after the last '/' is used, so
        // "/storage/docs/a.pdf" gives "a.pdf"; a null path ends as "unknown".
        if (result == null) {
            result = uri.path
            val cut = result?.lastIndexOf('/')
            if (cut != -1) {
                result = result?.substring(cut!! + 1)
            }
        }
        return result ?: "unknown"
    }

    fun getFileSize(context: Context, uri: Uri): Long {
        // The size stays 0 when the provider returns no row or the scheme is neither content nor
        // file.
        var size = 0L
        if (uri.scheme == "content") {
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    val index = cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)
                    size = cursor.getLong(index)
                }
            } finally {
                cursor?.close()
            }
        } else if (uri.scheme == "file") {
            val file = File(uri.path!!)
            size = file.length()
        }
        return size
    }

    fun getFileFromUri(context: Context, uri: Uri): File? {
        return try {
            val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
            inputStream.use {
                // Keep only the last path segment so the copy stays inside the cache directory
                val file = File(context.cacheDir, File(getFileName(context, uri)).name)
                val outputStream = FileOutputStream(file)

                outputStream.use {
                    inputStream?.copyTo(outputStream)
                }
                file
            }
        } catch (e: Exception) {
            null
        }
    }
}
