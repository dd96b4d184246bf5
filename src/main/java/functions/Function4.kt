package functions

/**
 * A Function that takes 4 arguments
 *
 * @param P1 The first argument to the Function, also called p1
 * @param P2 The second argument to the Function, also called p2
 * @param P3 The third argument to the Function, also called p3
 * @param P4 The fourth argument to the Function, also called p4
 * @param R The return type of this Function
 */
fun interface Function4<in P1, in P2, in P3, in P4, out R>  : Function<R> {

    /**
     * A four-parameter lambda converts to this type. Inputs are contravariant and the result is
     * covariant.
     */
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R

}
