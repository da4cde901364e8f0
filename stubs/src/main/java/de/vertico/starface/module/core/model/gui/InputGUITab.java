// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.vertico.starface.module.core.model.gui;

import java.util.ArrayList;
import java.util.List;

public class InputGUITab {

	private List<InputGUIObject> children = new ArrayList<InputGUIObject>();

	public List<InputGUIObject> getChildren() {
		return children;
	}
}
