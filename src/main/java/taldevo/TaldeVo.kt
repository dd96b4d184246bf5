package taldevo

/**
 * Marker type of the SAM-with-receiver resolvers (SamWithReceiverResolvers); no member is called on it.
 */
interface TaldeVo
