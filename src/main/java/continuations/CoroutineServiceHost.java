/*
 * Same handle signature as CoroutineOwner, yet a separate type, so one cannot stand for the other.
 */
package continuations;

import kotlin.coroutines.Continuation;

/** The state machine that GroupContinuation re-enters when resumed. The library's caller implements it. */
public interface CoroutineServiceHost {
    Object handle(Object argument, Continuation<Object> continuation);
}
