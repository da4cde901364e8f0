// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.vertico.starface.module.core.model.resource;

import java.util.List;

public class ListResource {

	private List<String> values;

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}
}
