// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.starface.bo;

import de.starface.integration.uci.java.v30.types.VoicemailList;
import de.starface.integration.uci.java.v30.types.VoicemailListEntry;
import de.starface.integration.uci.java.v30.values.OrderDirection;
import de.starface.integration.uci.java.v30.values.VoicemailListEntryFolder;
import de.starface.integration.uci.java.v30.values.VoicemailListEntryProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The voicemails of all accounts, listed and moved between folders per account.
 */
public class VoicemailListBusinessObject {

	private final List<VoicemailListEntry> entries;

	public VoicemailListBusinessObject(List<VoicemailListEntry> entries) {
		this.entries = entries;
	}

	/**
	 * The account's entries in the folder dated from "from" to "to" whose numbers or description
	 * hold the filter text, sorted ascending by callDescription (the only property there is), cut
	 * by offset and count.
	 */
	public VoicemailList getVoicemailList(int accountId, Date to, Date from, String filter,
			VoicemailListEntryFolder folder, VoicemailListEntryProperties orderBy, OrderDirection direction,
			int offset, int count) {
		List<VoicemailListEntry> found = new ArrayList<VoicemailListEntry>();
		for (VoicemailListEntry entry : entries) {
			String text = entry.getCallerNumber() + " " + entry.getCalledNumber() + " " + entry.getCallDescription();
			if (entry.getAccountId() == accountId && entry.getFolder() == folder && !entry.getDate().before(from)
					&& !entry.getDate().after(to) && text.contains(filter)) {
				found.add(entry);
			}
		}
		Collections.sort(found, Comparator.comparing(VoicemailListEntry::getCallDescription,
				Comparator.nullsFirst(Comparator.<String>naturalOrder())));
		int start = Math.min(offset, found.size());
		return new VoicemailList(found.subList(start, (int) Math.min(found.size(), (long) start + count)));
	}

	public void moveVoicemailListEntry(int accountId, String id, VoicemailListEntryFolder folder) {
		for (VoicemailListEntry entry : entries) {
			if (entry.getAccountId() == accountId && entry.getId().equals(id)) {
				entry.setFolder(folder);
			}
		}
	}
}
