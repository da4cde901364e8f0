/*
 * Saves the input variables of the current module instance to a semicolon-separated CSV file in
 * that instance's resource folder, and returns the file's path as an output. execute builds the
 * path from the instance id, creates any missing folders, and writes a header row. It then writes
 * one row per variable: name, type and value. For timer, list, map and file variables, the stored
 * value is used as a key to look up the instance resource, and that resource's content is written
 * instead. Each row is flushed as soon as it is written, and the writer is closed after the loop.
 */
package zensalix.module.configloader;

import au.com.bytecode.opencsv.CSVWriter;

import de.starface.core.component.StarfaceComponentProvider;
import de.vertico.starface.module.core.model.Variable;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.model.resource.FileResource;
import de.vertico.starface.module.core.model.resource.ListResource;
import de.vertico.starface.module.core.model.resource.MapResource;
import de.vertico.starface.module.core.model.resource.TimerSettingsResource;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;

@Function(visibility = Visibility.Private, rookieFunction = false, description = "")
public class SaveConfig implements IBaseExecutable {

	/**
	 * Filled in by execute with the full CSV path, so the calling route can find the saved file.
	 */
	@OutputVar(label = "ConfigFile", description = "", type = VariableType.STRING)
	public String TargetFile = "";
	
	StarfaceComponentProvider componentProvider = StarfaceComponentProvider.getInstance();

	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
		final Log log = context.getLog();
		List<Variable> VarList = context.getInvocationInfo().getModuleInstance().getInputVars();
		String InstanceUUID = context.getInvocationInfo().getModuleInstance().getId();
		// For an instance id "abc" the path becomes
		// /var/starface/module/instances/repo/abc/res/SavedConfig.csv; FileWriter opens it without
		// append, so each run replaces the previous file.
		TargetFile = "/var/starface/module/instances/repo/" + InstanceUUID + "/res/" +"SavedConfig.csv";
		
		File F = new File(TargetFile); 
		// Creates the res folder if it is missing, because FileWriter cannot create a file in a
		// directory that does not exist.
		if(!F.getParentFile().exists()){
			F.getParentFile().mkdirs();
		}

		log.debug("Writing CSV to: " + TargetFile);
		CSVWriter CWriter = new CSVWriter(new FileWriter(TargetFile), ';');
		// Every row has three cells matching this header: the GUI name, the variable type and the
		// saved value.
		String List[] = new String[3];
		List[0] = "GUI_NAME";
		List[1] = "TYPE";
		List[2] = "VAR";
		CWriter.writeNext(List);
		for (Variable V : VarList) {
			// A fresh array per variable keeps cells from the previous row out of this one.
			List = new String[3];
			log.debug("Writing: " + V.getName() + " ==> " + V.getType().toString() + " ==> " + V.getValue());
			switch (V.getType()) {
			case STRING:
				List[0] = V.getName();
				List[1] = V.getType().toString();
				List[2] = V.getValue();
				break;

			case NUMBER:
				List[0] = V.getName();
				List[1] = V.getType().toString();
				List[2] = V.getValue();
				break;

			case BOOLEAN:
				List[0] = V.getName();
				List[1] = V.getType().toString();
				List[2] = V.getValue();
				break;

			case TIMER_SETTINGS:
				List[0] = V.getName();
				List[1] = V.getType().toString();
				// An empty value means no timer resource is assigned, so the VAR cell is written
				// empty instead of doing a lookup.
				if (!V.getValue().isEmpty()) {
					try {
						TimerSettingsResource TSR = context.getInvocationInfo().getModuleInstance().getTimerSettings(V.getValue());
						// The timer is stored as multiplier, start time and period joined by
						// commas in that order.
						List[2] = TSR.getMultiplikator() + "," + TSR.getStartTime() + "," + TSR.getPeriod();
					} catch (Exception e) {
						log.debug("Failed to Save Timer");
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);
						log.debug(sw.toString());
						// a timer that cannot be read is left out of the CSV
						continue;
					}
				} else {
					List[2] = "";
				}
				break;

			case LIST:
				List[0] = V.getName();
				List[1] = V.getType().toString();
				if (!V.getValue().isEmpty()) {
					ListResource LR = context.getInvocationInfo()
							.getModuleInstance().getListResource(V.getValue());
					// The list is written in its toString form, for example [a, b].
					List[2] = LR.getValues().toString();
				} else {
					List[2] = "";
				}
				break;

			case MAP:
				List[0] = V.getName();
				List[1] = V.getType().toString();
				if (!V.getValue().isEmpty()) {
					MapResource MR = context.getInvocationInfo().getModuleInstance().getMapResource(V.getValue());
					// The map is written in its toString form, for example {k=v}.
					List[2] = MR.getMap().toString();
				} else {
					List[2] = "";
				}
				break;

			case FILE_RESOURCE:
				List[0] = V.getName();
				List[1] = V.getType().toString();
				if (!V.getValue().isEmpty()) {
					try {
						FileResource FR = context.getInvocationInfo().getModuleInstance().getFileResource(V.getValue());
						FileInputStream FIS = new FileInputStream(FR.getRealFile());
						// The file's whole text goes into one cell; CSVWriter wraps cells in
						// quotes, so semicolons and line breaks in the text do not split the row.
						List[2] = IOUtils.toString(FIS);
						FIS.close();
					} catch (Exception e) {
						log.debug("Failed to Save File: " + V.getValue());
					}
				} else {
					List[2] = "";
				}
				break;

			case STARFACE_USER:
				List[0] = V.getName();
				List[1] = V.getType().toString();
				List[2] = V.getValue();
				break;

			case STARFACE_GROUP:
				List[0] = V.getName();
				List[1] = V.getType().toString();
				List[2] = V.getValue();
				break;

			}
			CWriter.writeNext(List);
			// Flushing after each row puts the rows written so far into the file even if a later
			// lookup throws.
			CWriter.flush();
		}
		CWriter.close();
		log.debug("CSV Writer Closed. Saving completed");
	}
}
