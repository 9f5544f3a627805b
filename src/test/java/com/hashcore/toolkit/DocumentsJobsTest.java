/*
 * Tests listing, reading, writing and copying over the documents channel against a real folder
 * Docs under external storage. The folder holds a.txt with five bytes, b.bin with three and an
 * empty folder sub. Answers are checked against that folder's actual files, so each test sees what
 * the handler really wrote.
 */
package com.hashcore.toolkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import storage.FolderDocumentsProvider;

/** The documents jobs, through the launched activity, on a folder served by the document provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsJobsTest {
    private static final String DOCUMENTS = MainActivity.DOCUMENTS_CHANNEL;

    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    private File folder;
    private Uri tree;

    @Before
    public void launch() throws Exception {
        // The provider must be bound to the external storage authority before any document uri is
        // resolved.
        Robolectric.buildContentProvider(FolderDocumentsProvider.class).create(FolderDocumentsProvider.AUTHORITY);
        // Under external storage, because the provider resolves each document id as a path below
        // that directory.
        folder = new File(Environment.getExternalStorageDirectory(), "Docs");
        new File(folder, "sub").mkdirs();
        Files.write(new File(folder, "a.txt").toPath(), bytes("alpha"));
        Files.write(new File(folder, "b.bin").toPath(), new byte[]{1, 2, 3});
        // Root document id Docs, the folder's path below external storage.
        tree = DocumentsContract.buildTreeDocumentUri(FolderDocumentsProvider.AUTHORITY, "Docs");
        // setup runs onCreate, which puts this activity's handlers into the static channel map and
        // replaces any left by an earlier test.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private String documentUri(String name) {
        // Document ids are paths, so documentUri("a.txt") names id Docs/a.txt within the tree.
        return DocumentsContract.buildDocumentUriUsingTree(tree, "Docs/" + name).toString();
    }

    private byte[] contentOf(String name) throws Exception {
        return Files.readAllBytes(new File(folder, name).toPath());
    }

    @Test
    public void listDirectoryFilesGivesEachChild() {
        // Rows come in name order from the provider, and sizes are byte counts, 5 for alpha. The
        // folder, for which the provider gives no size, is answered as 0.
        assertEquals(List.of(
                Map.of("uri", documentUri("a.txt"), "name", "a.txt", "size", 5L, "isDirectory", false),
                Map.of("uri", documentUri("b.bin"), "name", "b.bin", "size", 3L, "isDirectory", false),
                Map.of("uri", documentUri("sub"), "name", "sub", "size", 0L, "isDirectory", true)),
                Answer.call(DOCUMENTS, "listDirectoryFiles", "uri", tree.toString()).value);
        // An empty uri gives an empty list rather than an error.
        assertEquals(List.of(), Answer.call(DOCUMENTS, "listDirectoryFiles", "uri", "").value);
    }

    @Test
    public void readFileBytesGivesTheBytes() {
        assertArrayEquals(bytes("alpha"), (byte[]) Answer.call(DOCUMENTS, "readFileBytes", "uri", documentUri("a.txt")).value);
        // A missing uri argument gives invalid_args, while a document that does not exist fails on
        // opening and gives read_failed.
        assertEquals("invalid_args", Answer.call(DOCUMENTS, "readFileBytes").errorCode);
        assertEquals("read_failed", Answer.call(DOCUMENTS, "readFileBytes", "uri", documentUri("gone.txt")).errorCode);
    }

    @Test
    public void writeFileToDirectoryCreatesKeepsAndReplaces() throws Exception {
        Answer created = Answer.call(DOCUMENTS, "writeFileToDirectory",
                "directoryUri", tree.toString(), "fileName", "new.txt", "bytes", bytes("fresh"));
        assertTrue(created.answered);
        assertNull(created.errorCode);
        assertArrayEquals(bytes("fresh"), contentOf("new.txt"));

        // Without replaceExisting, an existing file keeps its content.
        Answer.call(DOCUMENTS, "writeFileToDirectory", "directoryUri", tree.toString(), "fileName", "a.txt", "bytes", bytes("z"));
        assertArrayEquals(bytes("alpha"), contentOf("a.txt"));

        // With it, the five bytes alpha become the single byte z, so none of the old content is
        // left behind.
        Answer.call(DOCUMENTS, "writeFileToDirectory", "directoryUri", tree.toString(), "fileName", "a.txt",
                "bytes", bytes("z"), "replaceExisting", true);
        assertArrayEquals(bytes("z"), contentOf("a.txt"));

        // No bytes argument gives invalid_args.
        assertEquals("invalid_args", Answer.call(DOCUMENTS, "writeFileToDirectory",
                "directoryUri", tree.toString(), "fileName", "c.txt").errorCode);
    }

    @Test
    public void copyFileToPathMakesTheFolders() throws Exception {
        // The parents not and yet do not exist yet, so the copy must create them.
        File destination = new File(temporary.getRoot(), "not/yet/copy.bin");
        Answer copied = Answer.call(DOCUMENTS, "copyFileToPath",
                "sourceUri", documentUri("b.bin"), "destinationPath", destination.getPath());
        assertTrue(copied.answered);
        assertNull(copied.errorCode);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(destination.toPath()));
        // No destinationPath gives invalid_args.
        assertEquals("invalid_args", Answer.call(DOCUMENTS, "copyFileToPath", "sourceUri", documentUri("b.bin")).errorCode);
    }
}
