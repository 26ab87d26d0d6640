/*
 * Resolves content and document Uris to file-system paths and decodes image files at reduced size.
 * getRealPath routes on API level. From KitKat it uses getFilePath, which splits document ids,
 * maps them to a storage root or a MediaStore table and reads the data column through
 * queryDataColumn; earlier releases query the Uri directly. decodeSampledBitmap reads the image
 * bounds first and then decodes with a power-of-two sample size. A Uri that cannot be resolved
 * yields null.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UriPathUtils {
    private static final String logTag = Strings.decode("");

    public static String getRealPath(Context context, Uri fileUrl) {
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isKitKat) {
            return getFilePath(context, fileUrl);
        }
        // 4.4以前
        String filePath = null;
        if (fileUrl != null) {
            String url = fileUrl.toString();
            // Expects a Uri string of at least 10 characters. The first 10 are skipped before the
            // prefix match, and a match returns null without any query.
            if (url.substring(10, url.length()).startsWith(Strings.decode(""))) {
                return null;
            }
        }
        String[] proj = {Strings.decode("")};
        Cursor cursor = context.getContentResolver().query(fileUrl, proj,
                null, null, null);
        // Only the first row is read, so with no rows or a null cursor filePath stays null.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(proj[0]);
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return filePath;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getFilePath(Context context, Uri fileUrl) {
        // Document Uris are dispatched by authority, and all other Uris by scheme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, fileUrl)) {
            String docId;
            if (isExternalStorageDocument(fileUrl)) {
                docId = DocumentsContract.getDocumentId(fileUrl);
                // The document id is split into a type before the separator and a path or id after
                // it. split[0] selects the case.
                String[] split = docId.split(Strings.decode(""));
                String type = split[0];
                // Only the matching type resolves, as the storage root plus the part after the
                // separator; other types fall through to null.
                if (Strings.decode("").equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + Strings.decode("") + split[1];
                }
            } else if (isDownloadsDocument(fileUrl)) {
                docId = DocumentsContract.getDocumentId(fileUrl);
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse(Strings.decode("")),
                        Long.valueOf(docId));
                return queryDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(fileUrl)) {
                docId = DocumentsContract.getDocumentId(fileUrl);
                String[] split = docId.split(Strings.decode(""));
                String type = split[0];
                Uri contentUri = null;
                if (Strings.decode("").equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (Strings.decode("").equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (Strings.decode("").equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = Strings.decode("");
                // The part of the id after the separator becomes the single selection argument.
                String[] selectionArgs = new String[]{split[1]};
                return queryDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else {
            // A non-document Uri is queried when it has one scheme and returned as its raw path
            // when it has another. Any other scheme gives null.
            String scheme = fileUrl.getScheme();
            if (Strings.decode("").equalsIgnoreCase(scheme)) {
                if (isGooglePhotosUri(fileUrl)) {
                    // For this authority the last path segment is returned directly, without a
                    // query.
                    return fileUrl.getLastPathSegment();
                }

                return queryDataColumn(context, fileUrl, null, null);
            } else {
                scheme = fileUrl.getScheme();
                if (Strings.decode("").equalsIgnoreCase(scheme)) {
                    return fileUrl.getPath();
                }
            }
        }
        return null;
    }

    public static String queryDataColumn(Context context, Uri contentUri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String[] projection = {Strings.decode("")};

        try {
            // The finally block closes the cursor on the return path and on exceptions alike.
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Unlike the getColumnIndex call in getRealPath, this throws
                // IllegalArgumentException if the projected column is absent.
                int columnIndex = cursor.getColumnIndexOrThrow(Strings.decode(""));
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri fileUrl) {
        return Strings.decode("").equals(fileUrl.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri fileUrl) {
        return Strings.decode("").equals(fileUrl.getAuthority());
    }

    public static boolean isMediaDocument(Uri fileUrl) {
        return Strings.decode("").equals(fileUrl.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri fileUrl) {
        return Strings.decode("").equals(fileUrl.getAuthority());
    }

    public static Bitmap decodeSampledBitmap(String pathName,
                                             int reqWidth, int reqHeight) {
        try {
            File file = new File(pathName);
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(file)) {
                BitmapFactory.decodeStream(in, null, options);
            }

            // Calculate inSampleSize
            int inSampleSize = 1;
            // Doubles the size while another halving would still meet both requested sizes. For
            // 4000x3000 with 1000x1000, size 1 passes (2000, 1500) and becomes 2. Size 2 then
            // gives 1000 and 750, which fails, so the image is decoded at roughly 2000x1500.
            while (options.outWidth / inSampleSize / 2 >= reqWidth
                    && options.outHeight / inSampleSize / 2 >= reqHeight) {
                inSampleSize *= 2;
            }


            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = inSampleSize;
            // A second stream is opened because the bounds pass consumed the first.
            try (FileInputStream in = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(in, null, decodeOptions);
            }
        } catch (IOException e) {
            // IO failures print a stack trace and fall through to return null.
            e.printStackTrace();
        }
        return null;
    }

}
