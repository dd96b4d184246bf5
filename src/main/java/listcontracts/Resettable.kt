package listcontracts

/** A list adapter whose selection state can be reset (ListAdapterBase.reset). */
interface Resettable
