/*
 * Copies configuration from another instance of a module, chosen by id, into the current instance.
 * The input is cut after its last ':', and the instance is fetched from the ModuleRegistry; an
 * unknown id is logged and nothing changes. For each input variable of that instance, the first
 * local variable with the same name receives its data. Plain types copy the value string. Resource
 * types copy the remote resource's content into the local resource found by the local variable's
 * value, so local resource keys stay as they were.
 */
package zensalix.module.configloader;

import de.starface.core.component.StarfaceComponentProvider;
import de.vertico.starface.module.core.ModuleRegistry;
import de.vertico.starface.module.core.model.ModuleInstance;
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
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;

@Function(visibility = Visibility.Private, rookieFunction = false, description = "")
public class LoadConfigFromUUID implements IBaseExecutable {

	/**
	 * Because this field is named UUID, the java.util class must be written out in full further
	 * down.
	 */
	@InputVar(label = "InstanceUUID", description = "", type = VariableType.STRING)
	public String UUID = "";

	StarfaceComponentProvider componentProvider = StarfaceComponentProvider.getInstance();

	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {

		final Log log = context.getLog();

		// Input has the form "Name:Id"
		UUID = UUID.substring(UUID.lastIndexOf(":") + 1);

		ModuleRegistry MR = context.provider().fetch(ModuleRegistry.class);
		List<Variable> LocalVarList = context.getInvocationInfo().getModuleInstance().getInputVars();
		// With no ':' in the input, lastIndexOf gives -1 and the whole string is used as the id,
		// e.g. "abc" stays "abc".
		ModuleInstance Instance = MR.getInstance(this.UUID);

		if (Instance == null) {
			log.debug("Instance with ID: " + this.UUID + " not found");
			return;
		}
		List<Variable> LoadedVarList = Instance.getInputVars();

		// Remote variables with no local namesake are skipped, and local variables with no remote
		// namesake keep their values.
		for (Variable RemoteV : LoadedVarList) {

			for (Variable LocalV : LocalVarList) {

				if (!LocalV.getName().equals(RemoteV.getName())) {
					continue;
				}
				// The local variable's type decides the copy, unlike LoadConfig, which uses the
				// type written in the file.
				switch (LocalV.getType()) {
				case NUMBER:
					LocalV.setValue(RemoteV.getValue());
					break;
				case STRING:
					LocalV.setValue(RemoteV.getValue());
					break;
				case BOOLEAN:
					LocalV.setValue(RemoteV.getValue());
					break;
				case LIST:
					// List Class
					if (!RemoteV.getValue().isEmpty()) {

						// The remote resource is resolved on the chosen instance, the local one on
						// the current instance, keyed by the remote and local variable values.
						ListResource LRRemote = Instance.getListResource(RemoteV.getValue());

						ListResource LRLocal = context.getInvocationInfo()
								.getModuleInstance()
								.getListResource(LocalV.getValue());

						// The local list takes the remote list's values; an empty remote key
						// leaves the local list as it was.
						LRLocal.setValues(LRRemote.getValues());
					}
					break;
				case MAP:
					// Map Class
					if (!RemoteV.getValue().isEmpty()) {

						MapResource MRRemote = Instance.getMapResource(RemoteV.getValue());

						MapResource MRLocal = context.getInvocationInfo()
								.getModuleInstance()
								.getMapResource(LocalV.getValue());

						MRLocal.setMap(MRRemote.getMap());
					}
					break;
				case FILE_RESOURCE:
					// Saving File
					if (!RemoteV.getValue().isEmpty()) {

						try {
							FileResource FRRemote = Instance.getFileResource(RemoteV.getValue());

							FileResource FR = context.getInvocationInfo()
									.getModuleInstance()
									.getFileResource(LocalV.getValue());

							// This break leaves the switch, so a missing remote file keeps the
							// local file resource unchanged.
							if (FRRemote == null || FRRemote.getRealFile() == null) {
								break;
							}

							log.debug("Constructing File.");

							String TargetFile = "";
							String uuid = java.util.UUID.randomUUID().toString();
							String InstanceUUID = context.getInvocationInfo().getModuleInstance().getId();

							TargetFile = "/var/starface/module/instances/repo/" + InstanceUUID + "/res/" + uuid;

							File F = new File(TargetFile);
							log.debug("Filling File");

							// The remote file is copied to a new random name, so the two instances
							// never point at the same file.
							FileUtils.copyFile(FRRemote.getRealFile(), F);

							log.debug("Updating File References");
							// Update File Resource
							FR.setRealFile(F);

						} catch (Exception e) {
							log.debug("Failed to Save File: " + RemoteV.getValue());
						}

					}
					break;
				case TIMER_SETTINGS:
					if (!RemoteV.getValue().isEmpty()) {

						TimerSettingsResource TSRRemote = Instance.getTimerSettings(RemoteV.getValue());

						TimerSettingsResource TSRLocal = context.getInvocationInfo()
								.getModuleInstance()
								.getTimerSettings(LocalV.getValue());

						// No try guards these calls, so an exception here ends the whole copy,
						// with earlier variables already updated.
						TSRLocal.setMultiplikator(TSRRemote.getMultiplikator());
						TSRLocal.setPeriod(TSRRemote.getPeriod());
						TSRLocal.setStartTime(TSRRemote.getStartTime());
					}
					break;
				// User and group values are copied as their stored strings.
				case STARFACE_USER:
					LocalV.setValue(RemoteV.getValue());
					break;
				case STARFACE_GROUP:
					LocalV.setValue(RemoteV.getValue());
					break;
				default:
					break;
				}
				// Only the first local variable with this name is updated
				break;
			}
		}

		log.debug("Loader Finished");
	}

}
