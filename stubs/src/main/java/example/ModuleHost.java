// Example host: plays the PBX's part for one module function call on a PBX state kept in a JSON
// file. It is not part of the PBX's API and only starts the module's functions here.
package example;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import de.starface.bo.VoicemailListBusinessObject;
import de.starface.core.component.StarfaceComponentProvider;
import de.starface.integration.uci.java.v30.types.VoicemailListEntry;
import de.vertico.starface.module.core.ModuleRegistry;
import de.vertico.starface.module.core.model.Module;
import de.vertico.starface.module.core.model.ModuleInstance;
import de.vertico.starface.module.core.model.gui.InputGUIObject;
import de.vertico.starface.module.core.model.gui.text.TextChoice;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.InvocationInfo;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;

public class ModuleHost {

	/** The PBX's state as the JSON file holds it. */
	public static class State {
		public List<Module> modules = new ArrayList<Module>();
		public List<ModuleInstance> instances = new ArrayList<ModuleInstance>();
		public List<String> accounts = new ArrayList<String>();
		public List<VoicemailListEntry> voicemails = new ArrayList<VoicemailListEntry>();
	}

	// A GUI element with a choice list is a TextChoice
	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd").setPrettyPrinting()
			.registerTypeAdapter(InputGUIObject.class, (JsonDeserializer<InputGUIObject>) (json, type, context) -> new Gson()
					.fromJson(json, json.getAsJsonObject().has("choices") ? TextChoice.class : InputGUIObject.class))
			.create();

	/** Usage: STATE.json INSTANCE_ID FUNCTION_CLASS [Label=value ...] */
	public static void main(String[] args) throws Exception {
		for (Map.Entry<String, Object> output : run(args).entrySet()) {
			System.out.println(output.getKey() + " = " + output.getValue());
		}
	}

	/** Runs the function on the instance, writes the state back and gives the outputs by label. */
	public static Map<String, Object> run(String... args) throws Exception {
		File stateFile = new File(args[0]);
		State state = read(stateFile);
		final StarfaceComponentProvider provider = StarfaceComponentProvider.getInstance();
		ModuleRegistry registry = new ModuleRegistry(state.instances);
		provider.register(ModuleRegistry.class, registry);
		provider.register(PersonAndAccountHandler.class, new PersonAndAccountHandler(state.accounts));
		provider.register(VoicemailListBusinessObject.class, new VoicemailListBusinessObject(state.voicemails));

		ModuleInstance instance = registry.getInstance(args[1]);
		Module module = null;
		for (Module candidate : state.modules) {
			if (candidate.getId().equals(instance.getModuleId())) {
				module = candidate;
			}
		}
		// The PBX keeps a resource folder for every instance
		new File("/var/starface/module/instances/repo/" + args[1] + "/res").mkdirs();

		IBaseExecutable function = (IBaseExecutable) Class.forName(args[2]).getDeclaredConstructor().newInstance();
		Map<String, String> inputs = new HashMap<String, String>();
		for (int i = 3; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			inputs.put(pair[0], pair[1]);
		}
		for (Field field : function.getClass().getFields()) {
			InputVar input = field.getAnnotation(InputVar.class);
			if (input != null && inputs.containsKey(input.label())) {
				String value = inputs.get(input.label());
				field.set(function, field.getType() == Integer.class ? Integer.valueOf(value) : value);
			}
		}

		final InvocationInfo info = new InvocationInfo(module, instance);
		final SimpleLog log = new SimpleLog(args[2]);
		log.setLevel(SimpleLog.LOG_LEVEL_DEBUG);
		function.execute(new IRuntimeEnvironment() {
			@Override
			public Log getLog() {
				return log;
			}

			@Override
			public InvocationInfo getInvocationInfo() {
				return info;
			}

			@Override
			public StarfaceComponentProvider provider() {
				return provider;
			}
		});

		Map<String, Object> outputs = new LinkedHashMap<String, Object>();
		for (Field field : function.getClass().getFields()) {
			OutputVar output = field.getAnnotation(OutputVar.class);
			if (output != null) {
				outputs.put(output.label(), field.get(function));
			}
		}
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(stateFile), StandardCharsets.UTF_8)) {
			GSON.toJson(state, writer);
		}
		return outputs;
	}

	public static State read(File stateFile) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(stateFile), StandardCharsets.UTF_8)) {
			return GSON.fromJson(reader, State.class);
		}
	}
}
