// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.vertico.starface.module.core.model;

import de.vertico.starface.module.core.model.gui.InputGUITab;

import java.util.ArrayList;
import java.util.List;

public class Module {

	private String id;
	private List<InputGUITab> guiTabs = new ArrayList<InputGUITab>();

	public String getId() {
		return id;
	}

	public List<InputGUITab> getGUITabs() {
		return guiTabs;
	}
}
