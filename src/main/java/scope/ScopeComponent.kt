package scope

/** Marks a screen whose objects come from an account's Koin scope (StorageCleanupActivity); it has no members. */
interface ScopeComponent
