package functions

/**
 * A Function that takes 5 arguments
 *
 * @param P1 The first argument to the Function, also called p1
 * @param P2 The second argument to the Function, also called p2
 * @param P3 The third argument to the Function, also called p3
 * @param P4 The fourth argument to the Function, also called p4
 * @param P5 The fifth argument to the Function, also called p5
 * @param R The return type of this Function
 */
fun interface Function5<in P1, in P2, in P3, in P4, in P5, out R>  : Function<R> {

    /**
     * A five-parameter lambda converts to this type. Inputs are contravariant and the result is
     * covariant, as declared.
     */
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5): R

}
