package G;

import F2.d_2;

/** The state machine that GroupContinuation re-enters when resumed. The library's caller implements it. */
public interface u {
    Object j(Object argument, d_2 continuation);
}
