// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.vertico.starface.module.core.runtime;

public interface IBaseExecutable {

	void execute(IRuntimeEnvironment context) throws Exception;
}
