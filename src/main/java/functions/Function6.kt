package functions

/**
 * A Function that takes 6 arguments
 *
 * @param P1 The first argument to the Function, also called p1
 * @param P2 The second argument to the Function, also called p2
 * @param P3 The third argument to the Function, also called p3
 * @param P4 The fourth argument to the Function, also called p4
 * @param P5 The fifth argument to the Function, also called p5
 * @param P6 The sixth argument to the Function, also called p6
 * @param R The return type of this Function
 */
fun interface Function6<in P1, in P2, in P3, in P4, in P5, in P6, out R>  : Function<R> {

    /**
     * A six-parameter lambda converts to this fun interface. Every input is contravariant and the
     * result is covariant, as declared.
     */
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5, p6: P6): R

}
