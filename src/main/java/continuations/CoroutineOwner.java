/*
 * One method, handle, takes the resumed continuation and returns a final value or
 * COROUTINE_SUSPENDED.
 */
package continuations;

import kotlin.coroutines.Continuation;

/**
 * The state machine that ServiceContinuation and TaskContinuation re-enter when resumed. The
 * library's caller implements it.
 */
public interface CoroutineOwner {
    Object handle(Object argument, Continuation<Object> continuation);
}
