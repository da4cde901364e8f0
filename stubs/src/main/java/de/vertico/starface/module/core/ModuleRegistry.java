// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.vertico.starface.module.core;

import de.vertico.starface.module.core.model.ModuleInstance;

import java.util.ArrayList;
import java.util.List;

public class ModuleRegistry {

	private final List<ModuleInstance> instances;

	public ModuleRegistry(List<ModuleInstance> instances) {
		this.instances = instances;
	}

	public List<ModuleInstance> getInstances4Module(String moduleId) {
		List<ModuleInstance> result = new ArrayList<ModuleInstance>();
		for (ModuleInstance instance : instances) {
			if (instance.getModuleId().equals(moduleId)) {
				result.add(instance);
			}
		}
		return result;
	}

	public ModuleInstance getInstance(String id) {
		for (ModuleInstance instance : instances) {
			if (instance.getId().equals(id)) {
				return instance;
			}
		}
		return null;
	}
}
