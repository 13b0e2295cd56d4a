// Stand-in for the Vault API: only the type of the service.
package net.milkbowl.vault.permission;

/**
 * An empty interface here, whereas Vault's Permission is an abstract class with methods such as
 * playerHas.
 */
public interface Permission {
}
