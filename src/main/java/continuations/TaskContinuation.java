/*
 * Resumption object for a CoroutineOwner suspendable call, storing the resume value and a flagged
 * state before re-entering handle with itself.
 */
package continuations;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskContinuation extends ContinuationImpl {

    public Object result;
    public int state;
    public final CoroutineOwner owner;

    public TaskContinuation(CoroutineOwner coroutineOwner, Continuation<Object> continuation) {
        super(continuation);
        this.owner = coroutineOwner;
    }

    @Override
    public final Object invokeSuspend(Object param) {
        this.result = param;
        // mark the state machine as resumed
        this.state |= Integer.MIN_VALUE;
        // The owner's return value goes straight back as invokeSuspend's result.
        return owner.handle(null, this);
    }
}
