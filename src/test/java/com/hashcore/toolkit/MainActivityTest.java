/*
 * Tests the activity's channel registration, the picker round trips through Robolectric's shadow
 * activity, persisted grants, tappable insets in dp and unknown methods. Handlers live in a static
 * map shared across tests, so launch clears both before building the activity.
 */
package com.hashcore.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.InsetsSource;
import android.view.InsetsState;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowInsets;

import channels.MethodChannel;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String DOCUMENTS = MainActivity.DOCUMENTS_CHANNEL;
    /**
     * No provider is registered here; pickers are answered by hand, and only the uri string and
     * its grant are tested.
     */
    private static final String TREE = "content://com.android.externalstorage.documents/tree/Docs";

    private MainActivity activity;

    @Before
    public void launch() {
        // Without clearing, a handler left by an earlier test would answer and hide an onCreate
        // that registers nothing.
        new MethodChannel(DOCUMENTS).setMethodCallHandler(null);
        new MethodChannel(MainActivity.INSETS_CHANNEL).setMethodCallHandler(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Answers the picker that the activity started last. */
    private IntentForResult answerPicker(int resultCode, String picked) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = picked == null ? null : new Intent().setData(Uri.parse(picked));
        // Delivers the result with the started request code, so onActivityResult picks the
        // matching pending slot.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started;
    }

    @Test
    public void startRegistersBothChannels() {
        // Answered even with no uri, and not as notImplemented, so a handler sits on the channel.
        Answer documents = Answer.call(DOCUMENTS, "restoreDirectory");
        assertTrue(documents.answered);
        assertFalse(documents.notImplemented);
        assertTrue(Answer.call(MainActivity.INSETS_CHANNEL, "getTappableElementInsets").value instanceof Map);
    }

    @Test
    public void pickDirectoryAnswersPickedTreeBusyAndCancel() {
        Answer first = Answer.call(DOCUMENTS, "pickDirectory");
        // The answer waits until the picker returns.
        assertFalse(first.answered);
        // A second pick made while one is pending is refused with busy.
        assertEquals("busy", Answer.call(DOCUMENTS, "pickDirectory").errorCode);
        IntentForResult started = answerPicker(Activity.RESULT_OK, TREE);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, started.intent.getAction());
        assertEquals(42241, started.requestCode);
        assertEquals(TREE, first.value);

        Answer cancelled = Answer.call(DOCUMENTS, "pickDirectory");
        // Cancelled with no data, so the caller gets null and the slot is free again.
        answerPicker(Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.answered);
        assertNull(cancelled.value);
    }

    @Test
    public void pickFileHasItsOwnPendingSlot() {
        Answer directory = Answer.call(DOCUMENTS, "pickDirectory");
        // Accepted while a directory pick is pending, since each picker has its own slot.
        Answer file = Answer.call(DOCUMENTS, "pickFile");
        assertEquals("busy", Answer.call(DOCUMENTS, "pickFile").errorCode);
        String picked = "content://com.android.externalstorage.documents/document/Docs%2Fa.txt";
        IntentForResult started = answerPicker(Activity.RESULT_OK, picked);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        assertEquals(picked, file.value);
        // The result carried 42242, so the directory caller still waits.
        assertFalse(directory.answered);
    }

    @Test
    public void restoreDirectoryNeedsPersistedGrant() {
        Answer.call(DOCUMENTS, "pickDirectory");
        answerPicker(Activity.RESULT_OK, TREE);
        // The pick persisted read and write on TREE, so it is restored as given.
        assertEquals(TREE, Answer.call(DOCUMENTS, "restoreDirectory", "uri", TREE).value);
        // A uri one character longer holds no grant and gives null.
        Answer unknown = Answer.call(DOCUMENTS, "restoreDirectory", "uri", TREE + "2");
        assertTrue(unknown.answered);
        assertNull(unknown.value);
        // A blank uri is answered with null rather than an error.
        Answer blank = Answer.call(DOCUMENTS, "restoreDirectory", "uri", " ");
        assertTrue(blank.answered);
        assertNull(blank.value);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void tappableElementInsetsInDp() {
        // A bar 126 px tall along the bottom, at density 3.0.
        View decor = activity.getWindow().getDecorView();
        ViewRootImpl root = decor.getViewRootImpl();
        int width = decor.getWidth();
        int height = decor.getHeight();
        // A copy of the controller's current state, to which the bar is added before it is
        // applied.
        InsetsState state = new InsetsState(root.getInsetsController().getState(), true);
        int tappable = WindowInsets.Type.tappableElement();
        InsetsSource bar = new InsetsSource(InsetsSource.createId(null, 0, tappable), tappable);
        bar.setFrame(0, height - 126, width, height);
        bar.setVisible(true);
        state.addSource(bar);
        root.getInsetsController().onStateChanged(state);
        // Runs the queued main-looper work so the new insets reach the views before the call reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        // 126 px divided by density 3.0 gives 42.0 at the bottom, and the other sides stay 0.0.
        assertEquals(Map.of("left", 0.0, "top", 0.0, "right", 0.0, "bottom", 42.0),
                Answer.call(MainActivity.INSETS_CHANNEL, "getTappableElementInsets").value);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // Both channels are registered, so the handlers themselves answer unknown names with
        // notImplemented.
        assertTrue(Answer.call(DOCUMENTS, "rename").notImplemented);
        assertTrue(Answer.call(MainActivity.INSETS_CHANNEL, "rename").notImplemented);
    }
}
