// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.vertico.starface.module.core.runtime;

import de.starface.core.component.StarfaceComponentProvider;

import org.apache.commons.logging.Log;

public interface IRuntimeEnvironment {

	Log getLog();

	InvocationInfo getInvocationInfo();

	StarfaceComponentProvider provider();
}
