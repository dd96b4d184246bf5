package functions

/**
 * A Function that takes 3 arguments
 *
 * @param P1 The first argument to the Function, also called p1
 * @param P2 The second argument to the Function, also called p2
 * @param P3 The third argument to the Function, also called p3
 * @param R The return type of this Function
 */
fun interface Function3<in P1, in P2, in P3, out R>  : Function<R> {

    /**
     * A three-parameter lambda converts to this type, and arguments bind by position.
     */
    operator fun invoke(p1: P1, p2: P2, p3: P3): R

}
