// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.starface.integration.uci.java.v30.types;

import java.util.List;

public class VoicemailList {

	private final List<VoicemailListEntry> entries;

	public VoicemailList(List<VoicemailListEntry> entries) {
		this.entries = entries;
	}

	public List<VoicemailListEntry> getEntries() {
		return entries;
	}
}
