package functions

/**
 * A Function that takes 9 arguments
 *
 * @param P1 The first argument to the Function, also called p1
 * @param P2 The second argument to the Function, also called p2
 * @param P3 The third argument to the Function, also called p3
 * @param P4 The fourth argument to the Function, also called p4
 * @param P5 The fifth argument to the Function, also called p5
 * @param P6 The sixth argument to the Function, also called p6
 * @param P7 The seventh argument to the Function, also called p7
 * @param P8 The eighth argument to the Function, also called p8
 * @param P9 The ninth argument to the Function, also called p9
 * @param R The return type of this Function
 */
fun interface Function9<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, in P9, out R>  : Function<R> {

    /**
     * There is a single abstract method, so a lambda with nine parameters converts to this type.
     * All inputs are contravariant, the result is covariant, and arguments bind by position.
     */
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5, p6: P6, p7: P7, p8: P8, p9: P9): R

}
