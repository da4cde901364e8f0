/*
 * Checks that ShutupVoicemail moves one account's inbox voicemails from the last year to the Old
 * folder. It leaves older voicemails and other accounts' voicemails where they are.
 */
package zensalix.module.voicemail.shutup;

import static org.junit.Assert.assertEquals;

import example.ModuleHost;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Test;

import de.starface.integration.uci.java.v30.types.VoicemailListEntry;
import zensalix.module.PbxState;

public class ShutupVoicemailTest {

	private static String voicemail(String id, int accountId, int daysAgo) {
		// Dates are written as yyyy-MM-dd to match the host's Gson date format, counting back from
		// today.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.addDays(new Date(), -daysAgo));
		return "{'id': '" + id + "', 'accountId': " + accountId + ", 'folder': 'INBOX', 'date': '" + date
				+ "', 'callerNumber': '0301234', 'calledNumber': '107', 'callDescription': '" + id + "'}";
	}

	@Test
	public void movesTheAccountsInboxOfTheLastYearToOld() throws Exception {
		File state = PbxState.write("{'modules': [{'id': 'vm'}], 'instances': [{'id': 'v', 'name': 'V', 'moduleId': 'vm'}], "
				+ "'voicemails': [" + voicemail("recent", 7, 10) + ", " + voicemail("lastYear", 7, 364) + ", "
				+ voicemail("older", 7, 400) + ", " + voicemail("other", 8, 10) + "]}");

		// 364 days still falls within the last year, but 400 does not. The entry for account 8
		// must not move.
		ModuleHost.run(state.getPath(), "v", ShutupVoicemail.class.getName(), "STARFACE_ACCOUNT=7");

		StringBuilder folders = new StringBuilder();
		for (VoicemailListEntry entry : ModuleHost.read(state).voicemails) {
			folders.append(entry.getId()).append('=').append(entry.getFolder()).append(' ');
		}
		assertEquals("recent=Old lastYear=Old older=INBOX other=INBOX ", folders.toString());
	}
}
