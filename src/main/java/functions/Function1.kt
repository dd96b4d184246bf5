package functions

/**
 * A Function that takes one argument.
 *
 * @param P1 The argument to the Function, also called p1
 * @param R The return type of this Function
 */
fun interface Function1<in P1, out R>  : Function<R> {

    /**
     * Because this is infix, it can be called as f invoke x as well as f(x).
     */
    infix operator fun invoke(p1: P1): R

}
