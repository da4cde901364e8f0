/*
 * Runs the configloader functions end to end through the example host on a JSON state file and
 * checks the state that the host writes back. Each test builds the state with state(): two
 * configloader instances a and b, each holding one variable of every type and resources whose
 * contents differ by n, plus an instance c of another module. configuration() flattens one
 * instance into a single string of its values and resource contents, so two equal strings show
 * that a save and load copied everything. ModuleHost.run rewrites the file after every call, so
 * each later read or run in a test sees the earlier changes.
 */
package zensalix.module.configloader;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.vertico.starface.module.core.model.ModuleInstance;
import de.vertico.starface.module.core.model.TimerInterval;
import de.vertico.starface.module.core.model.Variable;
import de.vertico.starface.module.core.model.resource.TimerSettingsResource;

import example.ModuleHost;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;

import zensalix.module.PbxState;

public class ConfigLoaderTest {

	/**
	 * JUnit builds a new test object for each test, so every test gets fresh ids and therefore its
	 * own resource folder under the repo path that SaveConfig reports.
	 */
	private final String a = UUID.randomUUID().toString();
	private final String b = UUID.randomUUID().toString();

	/** An instance of configloader with one variable of each type, its contents told apart by n. */
	private static String instance(String id, int n) throws IOException {
		// The file resource points at a real temp file by absolute path, and its content "prompt
		// n" is what save and load must carry.
		File prompt = File.createTempFile("prompt", ".txt");
		prompt.deleteOnExit();
		Files.write(prompt.toPath(), ("prompt " + n).getBytes(StandardCharsets.UTF_8));
		// The values follow n: for n=1 the list is [100, 101], the map {day=100}, Enabled true,
		// and the timer 1,1000,HOURS, since TimerInterval.values()[1] is HOURS. n must stay within
		// 0..3 to index the enum. Resource variables hold only the keys numbers, routes, prompt
		// and nightly.
		return "{'id': '" + id + "', 'name': 'I" + n + "', 'moduleId': 'configloader', 'inputVars': ["
				+ "{'name': 'Greeting', 'type': 'STRING', 'value': 'hello " + n + "'}, {'name': 'Timeout', 'type': 'NUMBER', 'value': '" + n + "'}, "
				+ "{'name': 'Enabled', 'type': 'BOOLEAN', 'value': '" + (n == 1) + "'}, {'name': 'Owner', 'type': 'STARFACE_USER', 'value': 'user" + n + "'}, "
				+ "{'name': 'Team', 'type': 'STARFACE_GROUP', 'value': 'group" + n + "'}, {'name': 'Numbers', 'type': 'LIST', 'value': 'numbers'}, "
				+ "{'name': 'Routes', 'type': 'MAP', 'value': 'routes'}, {'name': 'Prompt', 'type': 'FILE_RESOURCE', 'value': 'prompt'}, "
				+ "{'name': 'Nightly', 'type': 'TIMER_SETTINGS', 'value': 'nightly'}], "
				+ "'listResources': {'numbers': {'values': ['" + n + "00', '" + n + "01']}}, 'mapResources': {'routes': {'map': {'day': '" + n + "00'}}}, "
				+ "'fileResources': {'prompt': {'realFile': '" + prompt.getPath() + "'}}, "
				+ "'timerSettings': {'nightly': {'multiplikator': " + n + ", 'startTime': " + n + "000, 'period': '" + TimerInterval.values()[n] + "'}}}";
	}

	/** Two configloader instances a and b, and c of another module. */
	private File state() throws IOException {
		// configloader must be the first module because guiTabs() reads index 0. SOURCE carries a
		// choices field, so the host reads it as a TextChoice, while NOTE stays a plain GUI
		// object.
		return PbxState.write("{'modules': [{'id': 'configloader', 'guiTabs': [{'children': [{'name': 'NOTE'}]}, "
				+ "{'children': [{'name': 'SOURCE', 'choices': []}]}]}, {'id': 'other'}], 'instances': [" + instance(a, 1)
				+ ", " + instance(b, 2) + ", {'id': 'c', 'name': 'I3', 'moduleId': 'other'}]}");
	}

	/**
	 * Re-reads the file on every call, so it sees what the last run wrote; an unknown id gives
	 * null.
	 */
	private static ModuleInstance instance(File state, String id) throws IOException {
		for (ModuleInstance instance : ModuleHost.read(state).instances) {
			if (instance.getId().equals(id)) {
				return instance;
			}
		}
		return null;
	}

	/** The instance's variable values and resource contents. */
	private static String configuration(File state, String id) throws IOException {
		ModuleInstance instance = instance(state, id);
		StringBuilder text = new StringBuilder();
		for (Variable variable : instance.getInputVars()) {
			text.append(variable.getName()).append('=').append(variable.getValue()).append(' ');
		}
		TimerSettingsResource timer = instance.getTimerSettings("nightly");
		// Resources are looked up by fixed keys, so a load has to leave each resource variable's
		// value as its key and change the resource itself.
		return text + "" + instance.getListResource("numbers").getValues() + instance.getMapResource("routes").getMap() + " "
				+ timer.getMultiplikator() + "," + timer.getStartTime() + "," + timer.getPeriod() + " "
				+ new String(Files.readAllBytes(instance.getFileResource("prompt").getRealFile().toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Rows are appended under a quoted header, with semicolons between the cells.
	 */
	private static File csv(String rows) throws IOException {
		File file = File.createTempFile("config", ".csv");
		file.deleteOnExit();
		Files.write(file.toPath(), ("\"GUI_NAME\";\"TYPE\";\"VAR\"\n" + rows).getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** The GUI tabs of configloader as the state file holds them. */
	private static String guiTabs(File state) throws IOException {
		// Parses the raw file rather than going through ModuleHost.read, so the choices list,
		// which TextChoice has no getter for, shows up in the result.
		JsonElement json = JsonParser.parseString(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8));
		return json.getAsJsonObject().get("modules").getAsJsonArray().get(0).getAsJsonObject().get("guiTabs").toString();
	}

	@Test
	public void saveConfigWritesARowForEachVariable() throws Exception {
		Object path = ModuleHost.run(state().getPath(), a, SaveConfig.class.getName()).get("ConfigFile");

		assertEquals("/var/starface/module/instances/repo/" + a + "/res/SavedConfig.csv", path);
		// Every cell is quoted. Resource variables are saved by content rather than key: the list
		// and map in their toString form, the file as its text, and the timer as
		// multiplikator,startTime,period.
		assertEquals(Arrays.asList("\"GUI_NAME\";\"TYPE\";\"VAR\"", "\"Greeting\";\"STRING\";\"hello 1\"", "\"Timeout\";\"NUMBER\";\"1\"",
				"\"Enabled\";\"BOOLEAN\";\"true\"", "\"Owner\";\"STARFACE_USER\";\"user1\"", "\"Team\";\"STARFACE_GROUP\";\"group1\"",
				"\"Numbers\";\"LIST\";\"[100, 101]\"", "\"Routes\";\"MAP\";\"{day=100}\"", "\"Prompt\";\"FILE_RESOURCE\";\"prompt 1\"",
				"\"Nightly\";\"TIMER_SETTINGS\";\"1,1000,HOURS\""), Files.readAllLines(new File((String) path).toPath()));
	}

	@Test
	public void saveConfigWritesAFileResourceThatCannotBeReadEmptyAndGoesOn() throws Exception {
		// This instance has no file resources at all, so the key missing cannot be resolved to a
		// file.
		File state = PbxState.write("{'modules': [], 'instances': [{'id': '" + a + "', 'inputVars': ["
				+ "{'name': 'Prompt', 'type': 'FILE_RESOURCE', 'value': 'missing'}, {'name': 'Timeout', 'type': 'NUMBER', 'value': '5'}]}]}");

		Object path = ModuleHost.run(state.getPath(), a, SaveConfig.class.getName()).get("ConfigFile");

		// The unreadable resource gives a row with no value cell, and the variable after it is
		// still written.
		assertEquals(Arrays.asList("\"GUI_NAME\";\"TYPE\";\"VAR\"", "\"Prompt\";\"FILE_RESOURCE\";", "\"Timeout\";\"NUMBER\";\"5\""),
				Files.readAllLines(new File((String) path).toPath()));
	}

	@Test
	public void loadConfigAppliesValuesAndResources() throws Exception {
		File state = state();
		// The timer cell uses the same multiplikator,startTime,period order that a save produces,
		// and the prompt cell is quoted.
		File config = csv("Greeting;STRING;hi\nTimeout;NUMBER;9\nEnabled;BOOLEAN;false\nOwner;STARFACE_USER;eve\nTeam;STARFACE_GROUP;ops\n"
				+ "Numbers;LIST;[7, 8]\nRoutes;MAP;{night=9}\nPrompt;FILE_RESOURCE;\"new prompt\"\nNightly;TIMER_SETTINGS;3,5,WEEKS\n");

		ModuleHost.run(state.getPath(), a, LoadConfig.class.getName(), "TargetFile=" + config.getPath());

		// Plain variables take their cell value. Resource variables keep their key, and the new
		// content goes into the resource behind that key.
		assertEquals("Greeting=hi Timeout=9 Enabled=false Owner=eve Team=ops Numbers=numbers Routes=routes Prompt=prompt "
				+ "Nightly=nightly [7, 8]{night=9} 3,5,WEEKS new prompt", configuration(state, a));
	}

	@Test
	public void loadConfigSkipsEmptyResourceCellsAndUnknownNamesAndTypes() throws Exception {
		File state = state();
		String before = configuration(state, a);
		// No row applies: TEXT and GRUOP are not variable types, Unknown names no variable,
		// Greeting's type does not match its variable, and the resource cells are empty.
		File config = csv("Greeting;TEXT;x\nUnknown;STRING;x\nTeam;GRUOP;x\nNumbers;LIST;\nRoutes;MAP;\nPrompt;FILE_RESOURCE;\nNightly;TIMER_SETTINGS;\n");

		ModuleHost.run(state.getPath(), a, LoadConfig.class.getName(), "TargetFile=" + config.getPath());

		assertEquals(before, configuration(state, a));
	}

	@Test
	public void savedConfigLoadsOnAnotherInstanceAsItWas() throws Exception {
		File state = state();
		// A round trip: the values saved from a are loaded into b.
		Object path = ModuleHost.run(state.getPath(), a, SaveConfig.class.getName()).get("ConfigFile");

		ModuleHost.run(state.getPath(), b, LoadConfig.class.getName(), "TargetFile=" + path);

		assertEquals(configuration(state, a), configuration(state, b));
	}

	@Test
	public void loadConfigFromUUIDCopiesTheChosenInstance() throws Exception {
		File state = state();
		String before = configuration(state, a);

		// InstanceUUID takes the name:id form that the dropdown offers. An id that matches no
		// instance leaves a unchanged.
		ModuleHost.run(state.getPath(), a, LoadConfigFromUUID.class.getName(), "InstanceUUID=I2:unknown");
		assertEquals(before, configuration(state, a));

		ModuleHost.run(state.getPath(), a, LoadConfigFromUUID.class.getName(), "InstanceUUID=I2:" + b);
		assertEquals(configuration(state, b), configuration(state, a));
	}

	@Test
	public void dropdownListsThisModulesInstances() throws Exception {
		File state = state();

		ModuleHost.run(state.getPath(), a, GUIDropdown4Instances.class.getName(), "GUI_NAME=SOURCE");

		// Lists every configloader instance, including the calling instance a itself, as name:id
		// in state order, and leaves out c of the other module.
		assertEquals("[{\"children\":[{\"name\":\"NOTE\"}]},{\"children\":[{\"choices\":[\"I1:" + a + "\",\"I2:" + b
				+ "\"],\"name\":\"SOURCE\"}]}]", guiTabs(state));
	}

	@Test
	public void dropdownLeavesAnElementThatIsNoChoiceAlone() throws Exception {
		File state = state();

		ModuleHost.run(state.getPath(), a, GUIDropdown4Instances.class.getName(), "GUI_NAME=NOTE");

		// NOTE has no choice list, so nothing changes, and SOURCE keeps its empty list.
		assertEquals("[{\"children\":[{\"name\":\"NOTE\"}]},{\"children\":[{\"choices\":[],\"name\":\"SOURCE\"}]}]", guiTabs(state));
	}
}
