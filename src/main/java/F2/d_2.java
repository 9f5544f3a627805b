package F2;

/** A continuation: what runs next once a suspended computation has its result. */
public interface d_2 {
    void resumeWith(Object result);
}
