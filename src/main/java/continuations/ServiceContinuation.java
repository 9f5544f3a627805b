/*
 * Resumption object for a suspendable call on CoroutineOwner; resuming saves the value, flags
 * state, and re-enters the owner's handle with itself.
 */
package continuations;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceContinuation extends ContinuationImpl {

    public Object result;
    public int state;
    public final CoroutineOwner owner;

    public ServiceContinuation(CoroutineOwner coroutineOwner, Continuation<Object> continuation) {
        super(continuation);
        this.owner = coroutineOwner;
    }

    @Override
    public final Object invokeSuspend(Object param) {
        this.result = param;
        // mark the state machine as resumed
        this.state = this.state | Integer.MIN_VALUE;
        // The OR above keeps the low 31 bits: state 3 becomes Integer.MIN_VALUE + 3.
        return owner.handle(null, this);
    }

}
