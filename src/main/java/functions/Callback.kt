package functions

/**
 * A Function that takes zero arguments.
 */
fun interface Callback<out R>  : Function<R> {

    /**
     * Because this is an operator, an instance is called as c(). A lambda with no parameters
     * converts to this type.
     */
    operator fun invoke(): R

}
