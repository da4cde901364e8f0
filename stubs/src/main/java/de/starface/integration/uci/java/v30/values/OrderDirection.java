// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.starface.integration.uci.java.v30.values;

public enum OrderDirection {
	ASCENDING
}
