// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.vertico.starface.module.core.model;

public class Variable {

	private String name;
	private VariableType type;
	private String value;

	public String getName() {
		return name;
	}

	public VariableType getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
