// Stand-in for the Bukkit API: the services, such as Vault's providers, that the host registers.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
	private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<>();

	/**
	 * Keeps only the last provider per service; Bukkit keeps all of them, ranked by priority.
	 */
	public <T> void register(Class<T> service, T provider) { providers.put(service, new RegisteredServiceProvider<>(provider)); }

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return (RegisteredServiceProvider<T>) providers.get(service);
	}
}
