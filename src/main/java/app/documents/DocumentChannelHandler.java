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
    public final MainActivity activity;

    public DocumentChannelHandler(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, ResultCallback resultCallback) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity2 = this.activity;
                final String str3 = methodCall.method;
                if (str3 != null) {
                    switch (str3) {
                        case "pickDirectory":
                            if (mainActivity2.pendingDirectoryResult != null) {
                                resultCallback.error("busy", "Directory picker is already active", null);
                                return;
                            }
                            mainActivity2.pendingDirectoryResult = resultCallback;
                            // Only one directory pick may be pending. The callback is held on the
                            // activity and not answered here, so a second call made while it is
                            // set gets "busy" instead of replacing it.
                            final Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                            // Flags 1, 2 and 64 are Intent.FLAG_GRANT_READ_URI_PERMISSION,
                            // FLAG_GRANT_WRITE_URI_PERMISSION and
                            // FLAG_GRANT_PERSISTABLE_URI_PERMISSION, so the chosen tree can be
                            // read, written and kept across restarts.
                            intent.addFlags(1);
                            intent.addFlags(2);
                            intent.addFlags(64);
                            // The request code 42241 sets the directory picker apart from the file
                            // picker's 42242.
                            mainActivity2.startActivityForResult(intent, 42241);
                            return;
                        case "restoreDirectory":
                            final String str4 = (String) methodCall.argument("uri");
                            if (str4 != null && !StringsKt.isBlank(str4)) {
                                Uri parse = Uri.parse(str4);
                                // Any failure to restore returns null rather than an error, the
                                // same as a missing or blank uri.
                                try {
                                    resultCallback.success(mainActivity2.restoreDirectory(parse));
                                } catch (Exception e) {
                                    resultCallback.success(null);
                                }
                                return;
                            }
                            resultCallback.success(null);
                            return;
                        case "listDirectoryFiles":
                            final String str5 = (String) methodCall.argument("uri");
                            if (str5 != null && !StringsKt.isBlank(str5)) {
                                try {
                                    Uri parse2 = Uri.parse(str5);
                                    // Lists only the direct children of the tree's root document,
                                    // not nested folders.
                                    Uri buildChildDocumentsUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(parse2, DocumentsContract.getTreeDocumentId(parse2));
                                    ArrayList arrayList2 = new ArrayList();
                                    // These column names match DocumentsContract.Document's
                                    // document ID, display name, MIME type and size columns.
                                    Cursor query2 = mainActivity2.getContentResolver().query(buildChildDocumentsUriUsingTree, new String[]{"document_id", "_display_name", "mime_type", "_size"}, null, null, null);
                                    // A null cursor is treated as an empty directory and still
                                    // succeeds with an empty list.
                                    if (query2 != null) {
                                        try {
                                            int columnIndexOrThrow = query2.getColumnIndexOrThrow("document_id");
                                            int columnIndexOrThrow2 = query2.getColumnIndexOrThrow("_display_name");
                                            int columnIndexOrThrow3 = query2.getColumnIndexOrThrow("mime_type");
                                            int columnIndexOrThrow4 = query2.getColumnIndexOrThrow("_size");
                                            while (query2.moveToNext()) {
                                                String string2 = query2.getString(columnIndexOrThrow);
                                                String string3 = query2.getString(columnIndexOrThrow2);
                                                // Providers may leave the name or size null. The
                                                // entry then gets "" and 0, so every map has all
                                                // four keys.
                                                if (string3 == null) {
                                                    string3 = "";
                                                }
                                                String string4 = query2.getString(columnIndexOrThrow3);
                                                long j = 0;
                                                if (!query2.isNull(columnIndexOrThrow4)) {
                                                    j = query2.getLong(columnIndexOrThrow4);
                                                }
                                                // Each child URI is built against the tree URI so it
                                                // stays covered by the tree's grant. A child counts
                                                // as a directory only when its MIME type is exactly
                                                // the directory type.
                                                arrayList2.add(MapsKt.mapOf(new Pair("uri", DocumentsContract.buildDocumentUriUsingTree(parse2, string2).toString()), new Pair("name", string3), new Pair("size", Long.valueOf(j)), new Pair("isDirectory", Boolean.valueOf(Intrinsics.areEqual(string4, "vnd.android.document/directory")))));
                                            }
                                        } catch (Throwable th3) {
                                            // The cursor is closed on both the error path and the
                                            // normal path. The error is then rethrown and reported
                                            // as "list_failed".
                                            CloseableKt.closeFinally(query2, th3);
                                            throw th3;
                                        }
                                        query2.close();
                                    }
                                    resultCallback.success(arrayList2);
                                    return;
                                } catch (Exception e) {
                                    resultCallback.error("list_failed", e.getMessage(), null);
                                    return;
                                }
                            }
                            // A missing or blank uri is not an error here: the caller gets an
                            // empty list.
                            resultCallback.success(CollectionsKt.emptyList());
                            return;
                        case "pickFile":
                            // Same single-pending rule as the directory picker, with its own
                            // callback slot, so one file pick and one directory pick can be
                            // pending together.
                            if (mainActivity2.pendingFileResult != null) {
                                resultCallback.error("busy", "File picker is already active", null);
                                return;
                            }
                            mainActivity2.pendingFileResult = resultCallback;
                            final Intent intent2 = new Intent("android.intent.action.OPEN_DOCUMENT");
                            intent2.addCategory("android.intent.category.OPENABLE");
                            intent2.setType("*/*");
                            intent2.addFlags(1);
                            intent2.addFlags(64);
                            mainActivity2.startActivityForResult(intent2, 42242);
                            return;
                        case "readFileBytes":
                            final String str6 = (String) methodCall.argument("uri");
                            if (str6 != null && !StringsKt.isBlank(str6)) {
                                try {
                                    InputStream openInputStream = mainActivity2.getContentResolver().openInputStream(Uri.parse(str6));
                                    byte[] y;
                                    try {
                                        if (openInputStream == null) {
                                            throw new IllegalStateException("Could not open source file");
                                        }
                                        // The whole document is read into memory and returned as
                                        // one byte array, so its size is limited by the available
                                        // heap.
                                        y = ByteStreamsKt.readBytes(openInputStream);
                                    } catch (Throwable th4) {
                                        CloseableKt.closeFinally(openInputStream, th4);
                                        throw th4;
                                    }
                                    openInputStream.close();
                                    resultCallback.success(y);
                                    return;
                                } catch (Exception e2) {
                                    resultCallback.error("read_failed", e2.getMessage(), null);
                                    return;
                                }
                            }
                            resultCallback.error("invalid_args", "uri is required", null);
                            return;
                        case "writeFileToDirectory":
                            final String str7 = (String) methodCall.argument("directoryUri");
                            final String str8 = (String) methodCall.argument("fileName");
                            byte[] bArr = (byte[]) methodCall.argument("bytes");
                            // replaceExisting is on only when the argument is exactly
                            // Boolean.TRUE. A missing or non-boolean value means false.
                            final boolean a = Intrinsics.areEqual(methodCall.argument("replaceExisting"), Boolean.TRUE);
                            if (str7 != null && !StringsKt.isBlank(str7) && str8 != null && !StringsKt.isBlank(str8) && bArr != null) {
                                try {
                                    Uri parse3 = Uri.parse(str7);
                                    Uri buildDocumentUriUsingTree2 = DocumentsContract.buildDocumentUriUsingTree(parse3, DocumentsContract.getTreeDocumentId(parse3));
                                    Uri n = a ? mainActivity2.findChildDocument(parse3, str8) : null;
                                    Uri createDocument;
                                    // An existing child with the same name is the target only when
                                    // replaceExisting is set, and is then truncated first.
                                    if (n == null || !a) {
                                        createDocument = n;
                                    } else {
                                        // Truncate the existing document; if that fails, replace it with a new one.
                                        try {
                                            // Opening with "wt" cuts the document to zero length,
                                            // so a shorter payload written below leaves no old
                                            // trailing bytes.
                                            OutputStream truncateStream = mainActivity2.getContentResolver().openOutputStream(n, "wt");
                                            if (truncateStream != null) {
                                                truncateStream.close();
                                            }
                                            createDocument = n;
                                        } catch (Exception e3) {
                                            // If the provider refuses "wt", the old document is
                                            // deleted and a new empty one is made under the same
                                            // display name. A failing delete ends the call with
                                            // "write_failed".
                                            DocumentsContract.deleteDocument(mainActivity2.getContentResolver(), n);
                                            createDocument = DocumentsContract.createDocument(mainActivity2.getContentResolver(), buildDocumentUriUsingTree2, "application/octet-stream", str8);
                                            if (createDocument == null) {
                                                throw new IllegalStateException("Could not recreate destination document");
                                            }
                                        }
                                    }
                                    // Null here means no child with this name existed or it is not
                                    // to be replaced, so a new document is created in the tree root.
                                    if (createDocument == null) {
                                        createDocument = DocumentsContract.createDocument(mainActivity2.getContentResolver(), buildDocumentUriUsingTree2, "application/octet-stream", str8);
                                        if (createDocument == null) {
                                            throw new IllegalStateException("Could not create destination document");
                                        }
                                    }
                                    // Every failure from here on, including a null stream, is
                                    // reported as "write_failed" with the exception message.
                                    OutputStream openOutputStream2 = mainActivity2.getContentResolver().openOutputStream(createDocument, "w");
                                    try {
                                        if (openOutputStream2 == null) {
                                            throw new IllegalStateException("Could not open destination file");
                                        }
                                        openOutputStream2.write(bArr);
                                        openOutputStream2.flush();
                                    } catch (Throwable th) {
                                        CloseableKt.closeFinally(openOutputStream2, th);
                                        throw th;
                                    }
                                    openOutputStream2.close();
                                    resultCallback.success(null);
                                    return;
                                } catch (Exception e4) {
                                    resultCallback.error("write_failed", e4.getMessage(), null);
                                    return;
                                }
                            }
                            resultCallback.error("invalid_args", "directoryUri, fileName and bytes are required", null);
                            return;
                        case "copyFileToPath":
                            final String str9 = (String) methodCall.argument("sourceUri");
                            final String str10 = (String) methodCall.argument("destinationPath");
                            if (str9 != null && !StringsKt.isBlank(str9) && str10 != null && !StringsKt.isBlank(str10)) {
                                try {
                                    // destinationPath is a plain filesystem path, not a content
                                    // URI. An existing file there is overwritten.
                                    File file = new File(str10);
                                    File parentFile = file.getParentFile();
                                    if (parentFile != null) {
                                        // The result of mkdirs is ignored. If the parent still
                                        // does not exist, opening the output stream fails and the
                                        // call reports "copy_failed".
                                        parentFile.mkdirs();
                                    }
                                    InputStream openInputStream2 = mainActivity2.getContentResolver().openInputStream(Uri.parse(str9));
                                    try {
                                        if (openInputStream2 == null) {
                                            throw new IllegalStateException("Could not open source file");
                                        }
                                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                                        try {
                                            ByteStreamsKt.copyTo(openInputStream2, fileOutputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                                        } catch (Throwable th5) {
                                            CloseableKt.closeFinally(fileOutputStream, th5);
                                            throw th5;
                                        }
                                        // The output file is closed before the source stream, and
                                        // both are closed when the copy throws.
                                        fileOutputStream.close();
                                    } catch (Throwable th6) {
                                        CloseableKt.closeFinally(openInputStream2, th6);
                                        throw th6;
                                    }
                                    openInputStream2.close();
                                    resultCallback.success(null);
                                    return;
                                } catch (Exception e5) {
                                    resultCallback.error("copy_failed", e5.getMessage(), null);
                                    return;
                                }
                            }
                            resultCallback.error("invalid_args", "sourceUri and destinationPath are required", null);
                            return;
                    }
                }
                // Reached for a null method name or any name not handled above.
                resultCallback.notImplemented();
                return;
            default:
                MainActivity mainActivity3 = this.activity;
                if (Intrinsics.areEqual(methodCall.method, "getTappableElementInsets")) {
                    Map map;
                    // WindowInsets.Type.tappableElement exists only from API 30. Older devices get
                    // the empty inset map.
                    if (Build.VERSION.SDK_INT < 30) {
                        map = MainActivity.emptyInsets();
                    } else {
                        WindowInsets rootWindowInsets = mainActivity3.getWindow().getDecorView().getRootWindowInsets();
                        // The root insets are null while the decor view is not attached to a
                        // window, so an empty map is returned in that case too.
                        if (rootWindowInsets == null) {
                            map = MainActivity.emptyInsets();
                        } else {
                            Insets insets = rootWindowInsets.getInsets(WindowInsets.Type.tappableElement());
                            if (insets == null) {
                                map = MainActivity.emptyInsets();
                            } else {
                                // Insets are reported in density-independent pixels.
                                double d = mainActivity3.getResources().getDisplayMetrics().density;
                                // Pixel values are divided by the display density. For example, a
                                // bottom inset of 126 px at density 3.0 is reported as 42.0.
                                map = MapsKt.mapOf(new Pair("left", Double.valueOf(((double) insets.left) / d)), new Pair("top", Double.valueOf(((double) insets.top) / d)), new Pair("right", Double.valueOf(((double) insets.right) / d)), new Pair("bottom", Double.valueOf(((double) insets.bottom) / d)));
                            }
                        }
                    }
                    resultCallback.success(map);
                    return;
                }
                resultCallback.notImplemented();
                return;
        }
    }
}
