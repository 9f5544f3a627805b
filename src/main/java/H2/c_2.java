package H2;

import F2.d_2;

/**
 * The continuation of a state machine. Resuming it runs one more step with m; unless that step
 * suspends again, its value resumes the completion this continuation was given.
 */
public abstract class c_2 implements d_2 {
    /** Answered by a step that suspends: the completion is not resumed then. */
    public static final Object COROUTINE_SUSPENDED = new Object();

    private final d_2 completion;

    protected c_2(d_2 completion) {
        this.completion = completion;
    }

    public abstract Object m(Object result);

    @Override
    public void resumeWith(Object result) {
        Object outcome = m(result);
        if (outcome != COROUTINE_SUSPENDED) {
            completion.resumeWith(outcome);
        }
    }
}
