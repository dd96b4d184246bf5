package functions

/**
 * A Function that takes 2 arguments
 *
 * @param P1 The first argument to the Function, also called p1
 * @param P2 The second argument to the Function, also called p2
 * @param R The return type of this Function
 */
fun interface Function2<in P1, in P2, out R>  : Function<R> {

    /**
     * A lambda with two parameters converts to this fun interface.
     */
    operator fun invoke(p1: P1, p2: P2): R

}
