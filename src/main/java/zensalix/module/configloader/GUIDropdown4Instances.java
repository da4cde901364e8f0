/*
 * Fills a dropdown in this module's own configuration GUI with one "name:id" entry per instance of
 * the same module. It asks the ModuleRegistry for all instances of the invoking module's id and
 * builds the entry list first. It then walks the module's GUI tabs and their children in order,
 * looking for the first element whose name equals GUI_NAME. If that element is a TextChoice, its
 * choices are replaced by the list. Either way the search ends at that first match.
 */
package zensalix.module.configloader;

import de.starface.core.component.StarfaceComponentProvider;
import de.vertico.starface.module.core.ModuleRegistry;
import de.vertico.starface.module.core.model.ModuleInstance;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.model.gui.InputGUIObject;
import de.vertico.starface.module.core.model.gui.InputGUITab;
import de.vertico.starface.module.core.model.gui.text.TextChoice;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;

@Function(visibility = Visibility.Private, rookieFunction = false, description = "")
public class GUIDropdown4Instances implements IBaseExecutable {

	/**
	 * Matched with equals, so case and spacing must agree exactly with the GUI element's name.
	 */
	@InputVar(label = "GUI_NAME", description = "Name des GUI Elements", type = VariableType.STRING)
	public String	GUI_NAME					= "";

	StarfaceComponentProvider componentProvider = StarfaceComponentProvider.getInstance();

	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {

		final Log log = context.getLog();

		List<InputGUITab> GUITabs = context.getInvocationInfo().getModule().getGUITabs();
		List<InputGUIObject> Childs = null;
		TextChoice TC = null;

		ModuleRegistry MR = context.provider().fetch(ModuleRegistry.class);
		// The registry's list order becomes the dropdown order; with no instances the dropdown
		// gets an empty choice list.
		List<ModuleInstance> InstanceList = MR.getInstances4Module(context.getInvocationInfo().getModule().getId());

		List<String> Instances = new ArrayList<String>();
		for (ModuleInstance MI : InstanceList) {

			// LoadConfigFromUUID takes what follows the last ":" of this entry as the instance id,
			// e.g. "Main:abc" gives "abc".
			Instances.add(MI.getName() + ":" + MI.getId());

		}

		// Tabs and their children are scanned in order, so the first element named GUI_NAME wins.
		for (Iterator<InputGUITab> iterator = GUITabs.iterator(); iterator.hasNext();) {
			InputGUITab Tab = iterator.next();

			Childs = Tab.getChildren();

			for (Iterator<InputGUIObject> iterator2 = Childs.iterator(); iterator2.hasNext();) {

				InputGUIObject Child = iterator2.next();

				if (Child.getName().equals(this.GUI_NAME)) {

					log.debug("Updating " + this.GUI_NAME + " with Values: " + Instances.toString());

					try {
						// A non-choice element makes this cast throw, which the catch below
						// absorbs, leaving that element unchanged.
						TC = (TextChoice) Child;
						TC.setChoices(Instances);

					} catch (ClassCastException ex) {
						// Element is not a choice element, nothing to update
					}

					// Returning on the first name match means later elements with the same name
					// are never updated, even when this one was not a TextChoice.
					return;
				}

			}

		}

	}

}
