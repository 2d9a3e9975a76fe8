/*
 * Maps a picked Uri to a file path by its authority or scheme. Primary external-storage documents
 * are joined to the storage root. Media documents and media-store content Uris are looked up
 * through the _data column, file Uris give their own path, and any other Uri gives null.
 */
package com.vj.myvideolivewallpaper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri a video picker returns into a file path, or null when it names no file.
 */
public class ImageFilePath {

    public static String getPath(Context context, Uri uri) {
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // A document id such as "primary:Movies/b.mp4" splits into [primary, Movies/b.mp4];
            // ids on any other volume fall through to null.
            if ("primary".equalsIgnoreCase(split[0]))
                return Environment.getExternalStorageDirectory() + "/" + split[1];
        } else if ("com.android.providers.media.documents".equals(authority)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // The id "video:7" gives "7", which is looked up as _id=7 in the external video table.
            return getDataColumn(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});
        } else if ("content".equalsIgnoreCase(uri.getScheme()) && MediaStore.AUTHORITY.equals(authority)) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        if (cursor == null)
            return null;
        try {
            // A cursor with no row gives null rather than throwing.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
