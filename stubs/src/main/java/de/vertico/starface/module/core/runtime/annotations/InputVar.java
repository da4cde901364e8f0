// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.vertico.starface.module.core.runtime.annotations;

import de.vertico.starface.module.core.model.VariableType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InputVar {

	String label();

	String description();

	VariableType type();
}
