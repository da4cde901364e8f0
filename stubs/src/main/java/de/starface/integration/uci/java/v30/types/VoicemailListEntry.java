// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.starface.integration.uci.java.v30.types;

import de.starface.integration.uci.java.v30.values.VoicemailListEntryFolder;

import java.util.Date;

public class VoicemailListEntry {

	private String id;
	private int accountId;
	private VoicemailListEntryFolder folder;
	private Date date;
	private String callerNumber;
	private String calledNumber;
	private String callDescription;

	public String getId() {
		return id;
	}

	public int getAccountId() {
		return accountId;
	}

	public VoicemailListEntryFolder getFolder() {
		return folder;
	}

	public void setFolder(VoicemailListEntryFolder folder) {
		this.folder = folder;
	}

	public Date getDate() {
		return date;
	}

	public String getCallerNumber() {
		return callerNumber;
	}

	public String getCalledNumber() {
		return calledNumber;
	}

	public String getCallDescription() {
		return callDescription;
	}
}
