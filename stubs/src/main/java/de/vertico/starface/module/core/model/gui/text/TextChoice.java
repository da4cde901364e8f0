// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.vertico.starface.module.core.model.gui.text;

import de.vertico.starface.module.core.model.gui.InputGUIObject;

import java.util.ArrayList;
import java.util.List;

public class TextChoice extends InputGUIObject {

	private List<String> choices = new ArrayList<String>();

	public void setChoices(List<String> choices) {
		this.choices = choices;
	}
}
