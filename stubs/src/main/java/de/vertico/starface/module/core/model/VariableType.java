// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.vertico.starface.module.core.model;

public enum VariableType {
	STRING, NUMBER, BOOLEAN, LIST, MAP, FILE_RESOURCE, TIMER_SETTINGS, STARFACE_USER, STARFACE_GROUP, STARFACE_ACCOUNT
}
