// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.vertico.starface.persistence.connector;

import java.util.List;

public class PersonAndAccountHandler {

	private final List<String> accounts;

	public PersonAndAccountHandler(List<String> accounts) {
		this.accounts = accounts;
	}

	public int getAccountCountWithoutRoot() {
		int count = 0;
		for (String account : accounts) {
			if (!account.equals("root")) {
				count++;
			}
		}
		return count;
	}
}
