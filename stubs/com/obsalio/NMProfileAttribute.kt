// Stand-in for the missing core of the bundled com.obsalio SDK: one attribute of NMUserProfile, kept as the
// list of changes (NMProfileAttributeChangeRequest) made to it; NMProfileAttributeCollection adds to the list.
package com.obsalio

open class NMProfileAttribute<T>(
    protected val nmProfileAttributeChangeRequests: MutableList<NMProfileAttributeChangeRequest<T>> = mutableListOf()
)

enum class Gender {
    MALE,
    FEMALE,
    NOT_SPECIFIED
}

enum class MaritalStatus {
    SINGLE,
    MARRIED,
    NOT_SPECIFIED
}
