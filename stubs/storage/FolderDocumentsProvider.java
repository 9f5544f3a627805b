/*
 * Stand-in for the device's external storage document provider (authority
 * com.android.externalstorage.documents), which belongs to the device and is not rebuilt here. It
 * serves the folder that Environment.getExternalStorageDirectory() names, for real: a document id
 * is the document's path below that folder. Only the calls that the documents channel reaches are
 * served: listing children, opening a file, creating and deleting a document.
 */
package storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public final class FolderDocumentsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";

    @Override
    public boolean onCreate() {
        return true;
    }

    private static File fileOf(String documentId) {
        return new File(Environment.getExternalStorageDirectory(), documentId);
    }

    private static String childId(String parentId, String name) {
        return parentId.isEmpty() ? name : parentId + "/" + name;
    }

    /** The children of the document that a children uri names. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any uri is taken for a children uri, and the selection and sort order are ignored, so
        // rows come in name order.
        String parentId = DocumentsContract.getDocumentId(uri);
        File[] children = fileOf(parentId).listFiles();
        if (children == null) {
            throw new IllegalArgumentException("Not a folder: " + parentId);
        }
        Arrays.sort(children);
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File child : children) {
            boolean folder = child.isDirectory();
            cursor.newRow()
                    .add("document_id", childId(parentId, child.getName()))
                    .add("_display_name", child.getName())
                    .add("mime_type", folder ? DocumentsContract.Document.MIME_TYPE_DIR : "application/octet-stream")
                    .add("_size", folder ? null : child.length());
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    /** DocumentsContract.createDocument and deleteDocument arrive here. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri uri = extras.getParcelable("uri");
        String documentId = DocumentsContract.getDocumentId(uri);
        Bundle out = new Bundle();
        switch (method) {
            case "android:createDocument":
                String created = childId(documentId, extras.getString("_display_name"));
                try {
                    // An existing name throws here, whereas the device's provider picks a unique
                    // name for the new document instead.
                    if (!fileOf(created).createNewFile()) {
                        throw new IllegalStateException("Already exists: " + created);
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, created));
                return out;
            case "android:deleteDocument":
                // A folder that still holds files fails to delete here, whereas the device's
                // provider first deletes its contents.
                if (!fileOf(documentId).delete()) {
                    throw new IllegalStateException("Could not delete " + documentId);
                }
                return out;
            default:
                return super.call(method, arg, extras);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas DocumentsProvider answers with a document's mime type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
