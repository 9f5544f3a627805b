package continuations;

import F2.d_2;

/**
 * The state machine that ServiceContinuation and TaskContinuation re-enter when resumed. The
 * library's caller implements it.
 */
public interface CoroutineOwner {
    Object handle(Object argument, d_2 continuation);
}
