/*
 * Bridges method-channel calls from the activity to Android's Storage Access Framework and to
 * window insets. The kind fixed at construction picks the branch: kind 0 dispatches on the method
 * name to pick a directory or file, restore a saved tree, list a tree's direct children, read a
 * document's bytes, write bytes into a tree, or copy a document to a filesystem path. Any other
 * kind answers only getTappableElementInsets. The two picker methods park the callback in a field
 * on the activity and launch a system picker instead of replying. The other methods reply before
 * returning, and turn caught exceptions into error replies with a method-specific code.
 */
package app.documents;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.view.WindowInsets;

import callbacks.ResultCallback;

import com.hashcore.toolkit.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

import channels.MethodCall;
import channels.MethodCallHandler;

import kotlin.io.CloseableKt;

import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;

import kotlin.Pair;

/**
 * Method-call handler for the activity: kind 0 serves document access,
 * any other kind serves the tappable element insets.
 */
public final class DocumentChannelHandler implements MethodCallHandler {
    public final int kind;
    /**
     * Supplies the pending-result fields for the pickers, the content resolver for every document
     * operation, and the window and display metrics for the insets branch.
     */
    public final MainActivity activity;

    public DocumentChannelHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, ResultCallback resultCallback) {
        // A null or unrecognised method name in either branch falls through to notImplemented
        // rather than an error reply.
        switch (this.kind) {
            case 0:
                final String method = methodCall.method;
                if (method != null) {
                    switch (method) {
                        case "pickDirectory":
                            // Guards against a second picker launch: while a directory callback is
                            // still parked, the new call gets a busy error and the parked callback
                            // is left untouched.
                            if (activity.pendingDirectoryResult != null) {
                                resultCallback.error("busy", "Directory picker is already active", null);
                                return;
                            }
                            // The callback is stored before the picker starts and is not answered
                            // in this method, so the reply depends on the activity handling the
                            // picker's result.
                            activity.pendingDirectoryResult = resultCallback;
                            final Intent directoryIntent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                            // The chosen tree can be read, written and kept across restarts.
                            directoryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            directoryIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            directoryIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                            // Request code 42241 separates this picker's result from the file
                            // picker, which uses 42242.
                            activity.startActivityForResult(directoryIntent, 42241);
                            return;
                        case "restoreDirectory":
                            // A missing or blank uri and any exception from the activity's restore
                            // both answer null, so the caller sees the same reply for absence and
                            // failure.
                            final String restoreUri = (String) methodCall.argument("uri");
                            if (restoreUri != null && !StringsKt.isBlank(restoreUri)) {
                                Uri treeUri = Uri.parse(restoreUri);
                                try {
                                    resultCallback.success(activity.restoreDirectory(treeUri));
                                } catch (Exception e) {
                                    resultCallback.success(null);
                                }
                                return;
                            }
                            resultCallback.success(null);
                            return;
                        case "listDirectoryFiles":
                            final String listUri = (String) methodCall.argument("uri");
                            if (listUri != null && !StringsKt.isBlank(listUri)) {
                                try {
                                    Uri treeUri = Uri.parse(listUri);
                                    // The children URI is built from the tree's own document id,
                                    // so only the direct children of the picked root are listed,
                                    // not nested folders.
                                    Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
                                    ArrayList files = new ArrayList();
                                    // getColumnIndexOrThrow below throws if the provider omits any
                                    // of these four columns; that exception is caught and reported
                                    // as list_failed.
                                    Cursor cursor = activity.getContentResolver().query(childrenUri, new String[]{"document_id", "_display_name", "mime_type", "_size"}, null, null, null);
                                    // A null cursor skips the loop and still answers success with
                                    // an empty list.
                                    if (cursor != null) {
                                        try {
                                            int idColumn = cursor.getColumnIndexOrThrow("document_id");
                                            int nameColumn = cursor.getColumnIndexOrThrow("_display_name");
                                            int mimeTypeColumn = cursor.getColumnIndexOrThrow("mime_type");
                                            int sizeColumn = cursor.getColumnIndexOrThrow("_size");
                                            while (cursor.moveToNext()) {
                                                String documentId = cursor.getString(idColumn);
                                                String name = cursor.getString(nameColumn);
                                                if (name == null) {
                                                    // A child without a display name is reported with an
                                                    // empty name instead of null.
                                                    name = "";
                                                }
                                                String mimeType = cursor.getString(mimeTypeColumn);
                                                // A null size column is reported as 0, so a size of
                                                // 0 can mean either an empty document or an unknown
                                                // size.
                                                long size = 0;
                                                if (!cursor.isNull(sizeColumn)) {
                                                    size = cursor.getLong(sizeColumn);
                                                }
                                                // The entry URI combines the tree URI with the child
                                                // id, so it stays under the tree's permission grant.
                                                // isDirectory is true only for the directory MIME
                                                // type; for example, a child with type text/plain
                                                // and size 1200 gives size 1200 and isDirectory
                                                // false.
                                                files.add(MapsKt.mapOf(new Pair("uri", DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId).toString()), new Pair("name", name), new Pair("size", size), new Pair("isDirectory", Intrinsics.areEqual(mimeType, "vnd.android.document/directory"))));
                                            }
                                        } catch (Throwable th) {
                                            // On any failure the cursor is closed with the
                                            // original throwable kept as the cause chain, then
                                            // rethrown to the outer catch; the normal path closes
                                            // it just below.
                                            CloseableKt.closeFinally(cursor, th);
                                            throw th;
                                        }
                                        cursor.close();
                                    }
                                    resultCallback.success(files);
                                    return;
                                } catch (Exception e) {
                                    resultCallback.error("list_failed", e.getMessage(), null);
                                    return;
                                }
                            }
                            // Unlike readFileBytes, a missing uri here is not an error: the caller
                            // gets an empty list.
                            resultCallback.success(CollectionsKt.emptyList());
                            return;
                        case "pickFile":
                            if (activity.pendingFileResult != null) {
                                resultCallback.error("busy", "File picker is already active", null);
                                return;
                            }
                            activity.pendingFileResult = resultCallback;
                            final Intent fileIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
                            fileIntent.addCategory("android.intent.category.OPENABLE");
                            fileIntent.setType("*/*");
                            fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Only read and persistable grants are requested, so picked files are
                            // meant to be read, not written, through this URI.
                            fileIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                            // Parks the callback under request code 42242, mirroring
                            // pickDirectory's flow.
                            activity.startActivityForResult(fileIntent, 42242);
                            return;
                        case "readFileBytes":
                            final String readUri = (String) methodCall.argument("uri");
                            if (readUri != null && !StringsKt.isBlank(readUri)) {
                                try {
                                    // openInputStream can return null, which is turned into an
                                    // exception below so it is reported as read_failed.
                                    InputStream input = activity.getContentResolver().openInputStream(Uri.parse(readUri));
                                    byte[] content;
                                    try {
                                        if (input == null) {
                                            throw new IllegalStateException("Could not open source file");
                                        }
                                        // The whole document is read into one array, so memory use
                                        // grows with the file size.
                                        content = ByteStreamsKt.readBytes(input);
                                    } catch (Throwable th) {
                                        CloseableKt.closeFinally(input, th);
                                        throw th;
                                    }
                                    input.close();
                                    resultCallback.success(content);
                                    return;
                                } catch (Exception e) {
                                    resultCallback.error("read_failed", e.getMessage(), null);
                                    return;
                                }
                            }
                            // A missing or blank uri is rejected with invalid_args before any
                            // stream is opened.
                            resultCallback.error("invalid_args", "uri is required", null);
                            return;
                        case "writeFileToDirectory":
                            final String directoryUri = (String) methodCall.argument("directoryUri");
                            final String fileName = (String) methodCall.argument("fileName");
                            byte[] bytes = (byte[]) methodCall.argument("bytes");
                            // Only a Boolean true enables replacement; a missing argument or any
                            // other value means false.
                            final boolean replaceExisting = Intrinsics.areEqual(methodCall.argument("replaceExisting"), Boolean.TRUE);
                            // An empty bytes array passes this check and produces an empty
                            // document.
                            if (directoryUri != null && !StringsKt.isBlank(directoryUri) && fileName != null && !StringsKt.isBlank(fileName) && bytes != null) {
                                try {
                                    Uri treeUri = Uri.parse(directoryUri);
                                    // New documents are created directly in the tree root, so
                                    // fileName is used as a single name, not a path.
                                    Uri rootUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
                                    // The lookup runs only when replacing; otherwise existing
                                    // stays null and a new document is always created, leaving any
                                    // name clash to the provider.
                                    Uri existing = replaceExisting ? activity.findChildDocument(treeUri, fileName) : null;
                                    Uri target;
                                    // An existing child with the same name is the target only when
                                    // replaceExisting is set, and is then truncated first.
                                    if (existing == null || !replaceExisting) {
                                        // Reached when nothing was found or replacement is off;
                                        // either way existing is null here, so target becomes null
                                        // and a new document is created below.
                                        target = existing;
                                    } else {
                                        // Truncate the existing document; if that fails, replace it with a new one.
                                        try {
                                            // Mode "wt" opens for writing with truncation, so
                                            // opening and closing it empties the existing document
                                            // before the real write.
                                            OutputStream truncateStream = activity.getContentResolver().openOutputStream(existing, "wt");
                                            if (truncateStream != null) {
                                                truncateStream.close();
                                            }
                                            target = existing;
                                        } catch (Exception e) {
                                            // If truncation throws, the old document is deleted
                                            // and a fresh one with the same name is created in the
                                            // root, so the write still lands on an empty document.
                                            DocumentsContract.deleteDocument(activity.getContentResolver(), existing);
                                            target = DocumentsContract.createDocument(activity.getContentResolver(), rootUri, "application/octet-stream", fileName);
                                            if (target == null) {
                                                throw new IllegalStateException("Could not recreate destination document");
                                            }
                                        }
                                    }
                                    // Null here means no child with this name existed or it is not
                                    // to be replaced, so a new document is created in the tree root.
                                    if (target == null) {
                                        target = DocumentsContract.createDocument(activity.getContentResolver(), rootUri, "application/octet-stream", fileName);
                                        if (target == null) {
                                            throw new IllegalStateException("Could not create destination document");
                                        }
                                    }
                                    // Plain "w" is enough here because the target is either new or
                                    // already truncated above.
                                    OutputStream output = activity.getContentResolver().openOutputStream(target, "w");
                                    try {
                                        if (output == null) {
                                            throw new IllegalStateException("Could not open destination file");
                                        }
                                        output.write(bytes);
                                        // Flush before close so buffered bytes reach the provider
                                        // while failures can still be reported as write_failed.
                                        output.flush();
                                    } catch (Throwable th) {
                                        CloseableKt.closeFinally(output, th);
                                        throw th;
                                    }
                                    output.close();
                                    // Success carries no value; the caller gets no URI of the
                                    // written document.
                                    resultCallback.success(null);
                                    return;
                                } catch (Exception e) {
                                    resultCallback.error("write_failed", e.getMessage(), null);
                                    return;
                                }
                            }
                            resultCallback.error("invalid_args", "directoryUri, fileName and bytes are required", null);
                            return;
                        case "copyFileToPath":
                            final String sourceUri = (String) methodCall.argument("sourceUri");
                            final String destinationPath = (String) methodCall.argument("destinationPath");
                            if (sourceUri != null && !StringsKt.isBlank(sourceUri) && destinationPath != null && !StringsKt.isBlank(destinationPath)) {
                                try {
                                    // destinationPath is a plain filesystem path, not a content
                                    // URI; the copy goes outside the Storage Access Framework.
                                    File file = new File(destinationPath);
                                    File parentFile = file.getParentFile();
                                    if (parentFile != null) {
                                        // The mkdirs result is ignored; if the directories cannot
                                        // be made, opening the output stream fails and is reported
                                        // as copy_failed.
                                        parentFile.mkdirs();
                                    }
                                    InputStream input = activity.getContentResolver().openInputStream(Uri.parse(sourceUri));
                                    try {
                                        if (input == null) {
                                            throw new IllegalStateException("Could not open source file");
                                        }
                                        // FileOutputStream replaces an existing file at this path
                                        // rather than appending.
                                        FileOutputStream output = new FileOutputStream(file);
                                        try {
                                            // Streams in DEFAULT_BUFFER_SIZE chunks (8192 bytes),
                                            // so unlike readFileBytes the whole file is never held
                                            // in memory.
                                            ByteStreamsKt.copyTo(input, output, ConstantsKt.DEFAULT_BUFFER_SIZE);
                                        } catch (Throwable th) {
                                            CloseableKt.closeFinally(output, th);
                                            throw th;
                                        }
                                        output.close();
                                    } catch (Throwable th) {
                                        // The output stream is closed before this outer handler
                                        // closes the input, so both are released on every failure
                                        // path.
                                        CloseableKt.closeFinally(input, th);
                                        throw th;
                                    }
                                    input.close();
                                    resultCallback.success(null);
                                    return;
                                } catch (Exception e) {
                                    resultCallback.error("copy_failed", e.getMessage(), null);
                                    return;
                                }
                            }
                            resultCallback.error("invalid_args", "sourceUri and destinationPath are required", null);
                            return;
                    }
                }
                // Also reached when method is null, since the name switch is skipped entirely.
                resultCallback.notImplemented();
                return;
            default:
                if (Intrinsics.areEqual(methodCall.method, "getTappableElementInsets")) {
                    Map map;
                    // The tappableElement inset type exists only from API 30 (R), so older devices
                    // get the activity's empty inset map.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        map = MainActivity.emptyInsets();
                    } else {
                        // Root insets can be null, for example before the decor view is attached,
                        // which also gives the empty map.
                        WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                        if (rootWindowInsets == null) {
                            map = MainActivity.emptyInsets();
                        } else {
                            Insets insets = rootWindowInsets.getInsets(WindowInsets.Type.tappableElement());
                            if (insets == null) {
                                map = MainActivity.emptyInsets();
                            } else {
                                // Insets are reported in density-independent pixels.
                                double density = activity.getResources().getDisplayMetrics().density;
                                // Raw pixel insets are divided by the display density, giving
                                // doubles; for example a bottom inset of 132 px at density 2.75
                                // becomes 48.0.
                                map = MapsKt.mapOf(new Pair("left", insets.left / density), new Pair("top", insets.top / density), new Pair("right", insets.right / density), new Pair("bottom", insets.bottom / density));
                            }
                        }
                    }
                    resultCallback.success(map);
                    return;
                }
                // The non-document handler serves this single method; every other name is not
                // implemented.
                resultCallback.notImplemented();
                return;
        }
    }
}
