package continuations;

import F2.d_2;
import H2.c_2;

public final class TaskContinuation extends c_2 {

    public Object result;
    public int state;
    public final CoroutineOwner owner;

    public TaskContinuation(CoroutineOwner coroutineOwner, d_2 continuation) {
        super(continuation);
        this.owner = coroutineOwner;
    }

    @Override
    public final Object m(Object param) {
        // Stored before re-entering owner.handle, which receives this object and can read result
        // and state.
        this.result = param;
        // mark the state machine as resumed
        this.state |= Integer.MIN_VALUE;
        return owner.handle((Object) null, this);
    }
}
