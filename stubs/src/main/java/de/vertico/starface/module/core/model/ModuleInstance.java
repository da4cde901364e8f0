// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.vertico.starface.module.core.model;

import de.vertico.starface.module.core.model.resource.FileResource;
import de.vertico.starface.module.core.model.resource.ListResource;
import de.vertico.starface.module.core.model.resource.MapResource;
import de.vertico.starface.module.core.model.resource.TimerSettingsResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An instance of a module with its input variables. A resource variable's value is the key of one
 * of this instance's own resources.
 */
public class ModuleInstance {

	private String id;
	private String name;
	private String moduleId;
	private List<Variable> inputVars = new ArrayList<Variable>();
	private Map<String, ListResource> listResources = new HashMap<String, ListResource>();
	private Map<String, MapResource> mapResources = new HashMap<String, MapResource>();
	private Map<String, FileResource> fileResources = new HashMap<String, FileResource>();
	private Map<String, TimerSettingsResource> timerSettings = new HashMap<String, TimerSettingsResource>();

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getModuleId() {
		return moduleId;
	}

	public List<Variable> getInputVars() {
		return inputVars;
	}

	public ListResource getListResource(String key) {
		return listResources.get(key);
	}

	public MapResource getMapResource(String key) {
		return mapResources.get(key);
	}

	public FileResource getFileResource(String key) {
		return fileResources.get(key);
	}

	public TimerSettingsResource getTimerSettings(String key) {
		return timerSettings.get(key);
	}
}
