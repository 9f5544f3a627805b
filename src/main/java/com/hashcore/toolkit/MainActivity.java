/*
 * Hosts the documents and insets method channels, each served by a DocumentChannelHandler told
 * apart by its int. A pick's answer waits in a public pending field that is set outside this
 * class. onActivityResult takes and clears that field, persists the uri grant and answers with the
 * uri string or null. restoreDirectory and findChildDocument then work from those persisted grants
 * through the content resolver.
 */
package com.hashcore.toolkit;

import android.app.Activity;
import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;

import app.documents.DocumentChannelHandler;

import callbacks.ResultCallback;

import channels.MethodChannel;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** Registers the documents and insets channels and answers the system pickers' results. */
public class MainActivity extends Activity {
    public static final String DOCUMENTS_CHANNEL = "com.hashcore.toolkit/documents";
    public static final String INSETS_CHANNEL = "com.hashcore.toolkit/insets";

    /**
     * Holds the answer owed to a pending directory pick; onActivityResult reads it and clears it.
     */
    public ResultCallback pendingDirectoryResult;
    public ResultCallback pendingFileResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MethodChannel(DOCUMENTS_CHANNEL).setMethodCallHandler(new DocumentChannelHandler(this, 0));
        new MethodChannel(INSETS_CHANNEL).setMethodCallHandler(new DocumentChannelHandler(this, 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ResultCallback callback;
        int grant;
        // 42241 is the directory tree picker and 42242 the file picker; any other code returns
        // with both slots untouched.
        if (requestCode == 42241) {
            callback = pendingDirectoryResult;
            // Cleared before answering, so a slot answers once and is free for the next pick,
            // whether this one was cancelled or not.
            pendingDirectoryResult = null;
            // Read and write on trees, since restoreDirectory requires both; a file gets read
            // only.
            grant = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        } else if (requestCode == 42242) {
            callback = pendingFileResult;
            pendingFileResult = null;
            grant = Intent.FLAG_GRANT_READ_URI_PERMISSION;
        } else {
            return;
        }
        if (callback == null) {
            return;
        }
        // A cancelled picker, or one that returns no data, answers success(null), not an error.
        Uri picked = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (picked == null) {
            callback.success(null);
            return;
        }
        getContentResolver().takePersistableUriPermission(picked, grant);
        callback.success(picked.toString());
    }

    /** The uri as a string while the app still holds a persisted read and write grant on it, else null. */
    public String restoreDirectory(Uri uri) {
        for (UriPermission permission : getContentResolver().getPersistedUriPermissions()) {
            // Exact Uri equality, so a tree uri with one extra trailing character matches nothing;
            // file picks are granted read only and never pass.
            if (permission.getUri().equals(uri) && permission.isReadPermission() && permission.isWritePermission()) {
                return uri.toString();
            }
        }
        return null;
    }

    /** The document uri, built against the tree, of the root's direct child named name; null when there is none. */
    public Uri findChildDocument(Uri treeUri, String name) {
        // Only the root's direct children are searched; names compare exactly and the first
        // matching row wins.
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
        Cursor cursor = getContentResolver().query(children, new String[]{"document_id", "_display_name"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                // Columns 0 and 1 follow the projection order above: id, then display name.
                if (name.equals(cursor.getString(1))) {
                    return DocumentsContract.buildDocumentUriUsingTree(treeUri, cursor.getString(0));
                }
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /** The insets map with every side 0.0. */
    public static Map<String, Double> emptyInsets() {
        return MapsKt.mapOf(new Pair<>("left", 0.0), new Pair<>("top", 0.0), new Pair<>("right", 0.0), new Pair<>("bottom", 0.0));
    }
}
