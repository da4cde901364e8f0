/*
 * Imports configuration values from a semicolon-separated CSV file into the current module
 * instance's input variables. The whole file is read into memory, the first row is skipped as a
 * header, and each later row is read as name, type and value. The type from the file picks how the
 * value is written. Plain types set the variable's value string. LIST, MAP, FILE_RESOURCE and
 * TIMER_SETTINGS instead rewrite the resource whose key is the variable's current value. Failures
 * while parsing a type or rebuilding a resource are logged and the row is skipped, so one bad row
 * does not stop the rest.
 */
package zensalix.module.configloader;

import au.com.bytecode.opencsv.CSVReader;

import de.starface.core.component.StarfaceComponentProvider;
import de.vertico.starface.module.core.model.TimerInterval;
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
import de.vertico.starface.module.core.runtime.annotations.InputVar;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.logging.Log;

@Function(visibility = Visibility.Private, rookieFunction = false, description = "")
public class LoadConfig implements IBaseExecutable {

	/**
	 * Path of the CSV file; it is opened with FileReader, so the platform default encoding
	 * applies.
	 */
	@InputVar(label = "TargetFile", description = "TargetFile", type = VariableType.STRING)
	public String TargetFile = "";

	StarfaceComponentProvider componentProvider = StarfaceComponentProvider.getInstance();

	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {

		final Log log = context.getLog();

		List<Variable> VarList = context.getInvocationInfo().getModuleInstance().getInputVars();

		log.debug("Importing Configuration");

		log.debug("Loading File: " + this.TargetFile);
		// Cells are split on ';', so a value such as "[a, b]" can keep its commas inside one cell.
		CSVReader CVReader = new CSVReader(new FileReader(this.TargetFile), ';');
		List<String[]> Data = CVReader.readAll();
		CVReader.close();

		// Parsing CSV Content, first line is the header
		String GUIName = "";
		VariableType Type = null;
		boolean First = true;

		for (String[] Line : Data) {

			// Exactly one row is dropped as the header; a file holding only a header, or an empty
			// file, changes nothing.
			if (First) {
				First = false;
				continue;
			}

			// Column 0 is the variable name, column 1 the type name, column 2 the value.
			GUIName = Line[0];
			try {
				// The type comes from the file and must match an enum constant exactly, e.g.
				// "STRING", else the row is skipped; the variable's own type is only logged.
				Type = VariableType.valueOf(Line[1]);
			} catch (Exception e) {
				log.debug("Type Conversion Error.");
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				log.debug(sw.toString()); // stack trace as a string
				continue;
			}

			// Linear search by exact name; a row naming no variable of this instance is silently
			// ignored.
			for (Variable V : VarList) {

				if (V.getName().equals(GUIName)) {

					log.debug("Loading: " + V.getName() + " ==> " + V.getType().toString());

					switch (Type) {
					// NUMBER, STRING and BOOLEAN values are stored as the raw cell text with no
					// format check, e.g. "42" or "true".
					case NUMBER:
						// Value Line3

						V.setValue(Line[2]);
						log.debug("Variable Updated with:" + Line[2]);
						break;
					case STRING:
						// Value Line3

						V.setValue(Line[2]);
						log.debug("Variable Updated with:" + Line[2]);
						break;
					case BOOLEAN:
						// Value Line3

						V.setValue(Line[2]);
						log.debug("Variable Updated with:" + Line[2]);
						break;
					case LIST:
						// List Class
						try {
							// An empty value cell leaves the existing list resource untouched.
							if (!Line[2].isEmpty()) {
								log.debug("Updating List Object");

								ListResource LR = context.getInvocationInfo()
										.getModuleInstance()
										.getListResource(V.getValue());
								List<String> L = new ArrayList<String>();
								String Content = Line[2];
								// The first and last characters are dropped as brackets. Trace:
								// "[a, b]" becomes "a, b", splits into "a" and " b", and one
								// leading space is removed, giving [a, b]. Only one leading space
								// is trimmed, and any comma inside an entry splits it.
								Content = Content.substring(1, Content.length()); // Cutting out the Braces
								Content = Content.substring(0, Content.length() - 1);
								String[] EachEntry = Content.split(",");

								log.debug("Constructing List from Configuration");
								for (String Entry : EachEntry) {

									if (Entry.startsWith(" ")) {

										log.debug("Removing Whitespaces");

										Entry = Entry.substring(1, Entry.length());
									}

									L.add(Entry);

								}
								// The built list replaces the resource's entries; any exception
								// before this point leaves the old list in place.
								LR.setValues(L);

								log.debug("List was Updated");
							}
						} catch (Exception e) {
							log.debug("Loading List Failed.");
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							e.printStackTrace(pw);
							log.debug(sw.toString()); // stack trace as a string
						}
						break;
					case MAP:
						// Map Class
						try {
							if (!Line[2].isEmpty()) {
								log.debug("Updating Map Object");

								MapResource MR = context.getInvocationInfo()
										.getModuleInstance()
										.getMapResource(V.getValue());
								// Parsed like the list: "{a=1, b=2}" becomes entries "a=1" and "
								// b=2", and the key's leading space is trimmed, giving a=1 and
								// b=2. An entry with no "=" or with more than one, such as
								// "k=x=y", gets an empty value. A repeated key keeps its last
								// value.
								Map<String, String> M = new HashMap<String, String>();

								String Content = Line[2];
								Content = Content.substring(1, Content.length()); // Cutting out the Braces
								Content = Content.substring(0, Content.length() - 1);

								String[] EachEntry = Content.split(",");
								String[] Split = null;
								log.debug("Constructing Map from Config File");
								for (String Entry : EachEntry) {

									Split = Entry.split("=");

									if (Split[0].startsWith(" ")) {

										log.debug("Removing Whitespaces");

										Split[0] = Split[0].substring(1, Split[0].length());
									}
									if (Split.length == 2) {
										M.put(Split[0], Split[1]);
									} else {
										M.put(Split[0], "");
									}
								}
								MR.setMap(M);
								log.debug("Map was updated");
							}
						} catch (Exception e) {
							log.debug("Loading Map Failed.");
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							e.printStackTrace(pw);
							log.debug(sw.toString()); // stack trace as a string
						}
						break;
					case FILE_RESOURCE:
						// Saving File
						try {
							if (!Line[2].isEmpty()) {
								log.debug("Constructing File.");

								String TargetFile = "";

								// Each load writes a new file named by a random UUID under this
								// instance's res directory, so earlier files are not overwritten.
								String uuid = UUID.randomUUID().toString();

								String InstanceUUID = context.getInvocationInfo().getModuleInstance().getId();
								TargetFile = "/var/starface/module/instances/repo/" + InstanceUUID + "/res/" + uuid;

								FileResource FR = context.getInvocationInfo().getModuleInstance().getFileResource(V.getValue());
								File F = new File(TargetFile);

								log.debug("Filling File");
								// The raw cell text is written as the file's content, using the
								// default encoding.
								FileWriter FW = new FileWriter(F);
								FW.write(Line[2]);
								FW.flush();
								FW.close();

								log.debug("Updating File References");
								// The resource is repointed only after the write and close
								// succeed; a failed write leaves it on its previous file.
								FR.setRealFile(F);
							}
						} catch (Exception e) {
							log.debug("Writing File Failed.");
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							e.printStackTrace(pw);
							log.debug(sw.toString()); // stack trace as a string
						}
						break;
					case TIMER_SETTINGS:
						try {
							if (!Line[2].isEmpty()) {
								log.debug("Loading Timer Settings");
								// Load Timer Settings Resource
								TimerSettingsResource TSR = context.getInvocationInfo().getModuleInstance().getTimerSettings(V.getValue());

								// Expects "multiplier,startTime,interval", where the interval must
								// be a TimerInterval constant name.
								String[] Split = Line[2].split(",");

								log.debug("Overwriting Timer Settings");

								// Set Timer Elements
								TSR.setMultiplikator(Integer.valueOf(Split[0]));
								// The multiplier is already set when this parse runs, so a bad
								// start time or interval leaves the timer partly updated.
								TSR.setStartTime(Long.parseLong(Split[1]));
								TSR.setPeriod(TimerInterval.valueOf(Split[2]));

								log.debug("Timer Update Cmpleted");
							}
						} catch (Exception e) {
							log.debug("Loaidng Timer Failed.");
							StringWriter sw = new StringWriter();
							PrintWriter pw = new PrintWriter(sw);
							e.printStackTrace(pw);
							log.debug(sw.toString()); // stack trace as a string
						}
						break;
					// User and group values are stored as the raw cell text.
					case STARFACE_USER:
						// Value Line3
						V.setValue(Line[2]);
						log.debug("Variable Updated with:" + Line[2]);
						break;
					case STARFACE_GROUP:
						// Value Line3
						V.setValue(Line[2]);
						log.debug("Variable Updated with:" + Line[2]);
						break;
					// Any other type in the file is accepted but loads nothing.
					default:
						break;
					}
					// Only the first variable with this name is loaded
					break;
				}
			}
		}

		log.debug("Loader Finished");
	}

}
