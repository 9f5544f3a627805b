package G;

import kotlin.coroutines.Continuation;

/** The state machine that GroupContinuation re-enters when resumed. The library's caller implements it. */
public interface u {
    Object j(Object argument, Continuation<Object> continuation);
}
