// Stand-in for the Vault API: only the type of the service.
package net.milkbowl.vault.economy;

/**
 * Has no methods here, unlike Vault's Economy, which declares balance and payment methods.
 */
public interface Economy {
}
