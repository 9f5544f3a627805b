package continuations;

import F2.d_2;
import H2.c_2;

public final class ServiceContinuation extends c_2 {

    public Object result;
    /**
     * Resuming ORs in Integer.MIN_VALUE, setting only the sign bit; 1 becomes 0x80000001, lower
     * bits kept.
     */
    public int state;
    public final CoroutineOwner owner;

    public ServiceContinuation(CoroutineOwner coroutineOwner, d_2 continuation) {
        super(continuation);
        this.owner = coroutineOwner;
    }

    @Override
    public final Object m(Object param) {
        this.result = param;
        // mark the state machine as resumed
        this.state = this.state | Integer.MIN_VALUE;
        return owner.handle((Object) null, this);
    }

}
