/*
 * Runs the licence functions through the example host on a state with a single instance l1 and a
 * given list of account names, and checks the outputs. The tests cover counting users, the edition
 * tiers that a user count allows, and refusing a key that cannot verify.
 */
package zensalix.module.licensemanagement;

import static org.junit.Assert.assertEquals;

import example.ModuleHost;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import zensalix.module.PbxState;

public class LicenseManagementTest {

	private static final List<String> EDITIONS = Arrays.asList("COMPACT", "PRO", "ADVANCED", "ENTERPRISE", "PLATINUM");

	/**
	 * Builds the host's argument list in order: state path, instance id, function class, then the
	 * Label=value inputs unchanged.
	 */
	private static Map<String, Object> call(String functionClass, String accounts, String... inputs) throws Exception {
		String state = "{'modules': [{'id': 'licence'}], 'instances': [{'id': 'l1', 'name': 'L', 'moduleId': 'licence'}], 'accounts': ["
				+ accounts + "]}";
		String[] args = new String[3 + inputs.length];
		args[0] = PbxState.write(state).getPath();
		args[1] = "l1";
		args[2] = functionClass;
		System.arraycopy(inputs, 0, args, 3, inputs.length);
		return ModuleHost.run(args);
	}

	/**
	 * Always puts root first, followed by count user accounts, so the count without root equals
	 * count.
	 */
	private static String accounts(int count) {
		StringBuilder accounts = new StringBuilder("'root'");
		for (int i = 0; i < count; i++) {
			accounts.append(", 'user").append(i).append("'");
		}
		return accounts.toString();
	}

	@Test
	public void requiredEditionCountsAccountsWithoutRoot() throws Exception {
		Map<String, Object> outputs = call(GetRequiredEdition.class.getName(), accounts(45));
		assertEquals(45, outputs.get("UserCount"));
		assertEquals(EDITIONS.subList(2, 5), outputs.get("AllowedEditions"));
	}

	@Test
	public void editionTiersChangeAfterTheirLastCount() throws Exception {
		// Each pair gives an account count and how many editions, taken from the end of EDITIONS,
		// it allows. For example, {41, 3} gives subList(2, 5): ADVANCED, ENTERPRISE, PLATINUM. The
		// cut-offs sit after 20, 40, 80 and 750 accounts.
		int[][] allowed = { { 20, 5 }, { 21, 4 }, { 40, 4 }, { 41, 3 }, { 80, 3 }, { 81, 2 }, { 750, 2 }, { 751, 1 } };
		for (int[] tier : allowed) {
			Object editions = call(GetRequiredEdition.class.getName(), accounts(tier[0])).get("AllowedEditions");
			assertEquals("accounts: " + tier[0], EDITIONS.subList(5 - tier[1], 5), editions);
		}
	}

	@Test
	public void madeUpKeyIsRefusedWithItsStatus() throws Exception {
		// The inputs are arbitrary text, so the key cannot validate.
		Map<String, Object> outputs = call(RegisterLicense.class.getName(), "'root'", "Lizenz=MADE-UP-KEY",
				"PublicKey=MADE-UP-PUBLIC-KEY", "ProductID=1", "Edition=PRO", "Version=1", "Hiddenvar=x");
		assertEquals(false, outputs.get("isValid"));
		assertEquals("LICENSE_INVALID", outputs.get("Errormessage"));
	}
}
