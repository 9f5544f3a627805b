package continuations;

import F2.d_2;
import G.u;
import H2.c_2;

public final class GroupContinuation extends c_2 {

    public Object result;
    public int state;
    public final u owner;

    public GroupContinuation(u coroutineServiceHost, d_2 continuation) {
        super(continuation);
        this.owner = coroutineServiceHost;
    }

    @Override
    public final Object m(Object param) {
        this.result = param;
        // mark the state machine as resumed
        this.state |= Integer.MIN_VALUE;
        // Re-enters the owner with null and this object, so result and state must be set first.
        return owner.j((Object) null, this);
    }
}
