/*
 * Resumption object for a suspendable call on CoroutineServiceHost; resuming stores the value and
 * state, then re-enters the host's handle method with itself.
 */
package continuations;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GroupContinuation extends ContinuationImpl {

    public Object result;
    public int state;
    public final CoroutineServiceHost owner;

    public GroupContinuation(CoroutineServiceHost coroutineServiceHost, Continuation<Object> continuation) {
        super(continuation);
        this.owner = coroutineServiceHost;
    }

    @Override
    public final Object invokeSuspend(Object param) {
        // Stored first because handle receives only null and this object.
        this.result = param;
        // mark the state machine as resumed
        this.state |= Integer.MIN_VALUE;
        return owner.handle(null, this);
    }
}
