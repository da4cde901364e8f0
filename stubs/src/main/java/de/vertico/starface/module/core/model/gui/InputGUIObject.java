// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.vertico.starface.module.core.model.gui;

public class InputGUIObject {

	private String name;

	public String getName() {
		return name;
	}
}
