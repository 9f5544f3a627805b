/*
 * Each test wraps a lambda owner and a recording completion in one continuation and sets a step
 * number. It then resumes the continuation with value and checks what the owner saw and what
 * reached the completion.
 */
package continuations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;

/** Each continuation, resumed, re-enters its owner with the result stored and the resumed bit set over the step. */
public class ContinuationsTest {
    /**
     * Every result passed to the completion, in order; empty means nothing reached it.
     */
    private final List<Object> completed = new ArrayList<>();
    private final Continuation<Object> completion = new Continuation<Object>() {
        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            completed.add(result);
        }
    };
    /**
     * Written by the owner lambda inside resumeWith and read after it returns, as is seenState.
     */
    private Object seenResult;
    private int seenState;

    @Test
    public void serviceContinuationReentersItsOwner() {
        CoroutineOwner owner = (argument, continuation) -> {
            seenResult = ((ServiceContinuation) continuation).result;
            seenState = ((ServiceContinuation) continuation).state;
            return "done";
        };
        ServiceContinuation continuation = new ServiceContinuation(owner, completion);
        continuation.state = 1;
        continuation.resumeWith("value");
        assertEquals("value", seenResult);
        // Step 1 with bit 31 set: 1 | 0x80000000 gives 0x80000001, a negative int.
        assertEquals(0x80000001, seenState);
        // The owner returned done rather than suspending, so the completion got it exactly once.
        assertEquals(List.of("done"), completed);
    }

    @Test
    public void taskContinuationReentersItsOwnerAndSuspendsAgain() {
        CoroutineOwner owner = (argument, continuation) -> {
            seenResult = ((TaskContinuation) continuation).result;
            seenState = ((TaskContinuation) continuation).state;
            // Suspending again, so resumeWith must pass nothing to the completion.
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        };
        TaskContinuation continuation = new TaskContinuation(owner, completion);
        continuation.state = 2;
        continuation.resumeWith("value");
        assertEquals("value", seenResult);
        // Step 2 becomes 0x80000002 the same way.
        assertEquals(0x80000002, seenState);
        assertTrue(completed.isEmpty());
    }

    @Test
    public void groupContinuationReentersItsOwner() {
        CoroutineServiceHost owner = (argument, continuation) -> {
            seenResult = ((GroupContinuation) continuation).result;
            seenState = ((GroupContinuation) continuation).state;
            return "group";
        };
        GroupContinuation continuation = new GroupContinuation(owner, completion);
        continuation.state = 3;
        continuation.resumeWith("value");
        assertEquals("value", seenResult);
        // Step 3 becomes 0x80000003 while the owner runs.
        assertEquals(0x80000003, seenState);
        // The host's return value, group, reaches the completion once.
        assertEquals(List.of("group"), completed);
    }
}
