package zensalix.module.licensemanagement;

import de.starface.core.component.StarfaceComponentProvider;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * If you're designing a module you can indicate one or more functions that
 * should be made accessible from the Starface Core. The IBaseExecutable
 * interface that implements the function must be set as the function in the
 * annotation.
 * <br>
 * These module functions can be called so to speak from the outside and allow
 * interaction with the Starface.
 */
@Function(
	visibility = Visibility.Private,
	rookieFunction = false,
	description = "Gibt die Version der Lizenz zurück, welche benötigt wird."
)
public class GetRequiredEdition implements IBaseExecutable {

	@OutputVar(label = "UserCount", description = "Gibt die Anzahl Benutzer der Starface zurück.", type = VariableType.NUMBER)
	public Integer UserCount = 0;
	
	@OutputVar(label = "AllowedEditions", description = "Gibt die Benötigte Modulversion zurück.", type = VariableType.LIST)
	public List<String> AllowedEditions = new ArrayList<String>();
	
	//Interne Debugging Vars nötig um Module zu Debuggen, leider
	@OutputVar(label = "Errormessage", description = "DebugOutput", type = VariableType.STRING)
	public String Errormessage = "";
		
	@OutputVar(label = "DebugOutput", description = "DebugOutput", type = VariableType.STRING)
	public String DebugOutput = "";
	

	/**
	 * The component provider in type StarfaceComponentProvider offers
	 * possibilities to simply implement Starface functions.
	 * <br>
	 * For example, the fetch method is provided to retrieve the entity manager
	 * from the Starface, which of course allows you to read the Starface
	 * database.
	 */
	StarfaceComponentProvider componentProvider = StarfaceComponentProvider.getInstance();

	/**
	 * The execute method will be executed, if the associated function is called
	 * as module function either in the context of a route or from another
	 * module.
	 *
	 * @param context
	 *            The runtime enviroment holds references to the automatically
	 *            injected InputVariables and the current InvocationInfo. The
	 *            latter allows access to the referenced instance of your module
	 *            and thereby possibly its corresponding route.
	 */
	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
		
		// Get the PersonandaccountHandler, who is doing account management work
        final PersonAndAccountHandler PAAH = (PersonAndAccountHandler) context.provider().fetch(PersonAndAccountHandler.class);
               
        // Count how many Users are in the Starface 
        UserCount = PAAH.getAccountCountWithoutRoot();
        
        //Added the flags to the list, lowest Flag is at index 0
        if (UserCount <= 20 ){
        	// Tiers by account count: up to 20 allows all five editions, 21–40 starts at PRO,
        	// 41–80 at ADVANCED, 81–750 at ENTERPRISE, and above 750 only PLATINUM is allowed. For
        	// example, 45 accounts gives ADVANCED, ENTERPRISE, PLATINUM.
        	AllowedEditions.add("COMPACT");
        	AllowedEditions.add("PRO");
        	AllowedEditions.add("ADVANCED");
        	AllowedEditions.add("ENTERPRISE");
        	AllowedEditions.add("PLATINUM");
        
        } else if (UserCount <= 40 ){
        	AllowedEditions.add("PRO");
        	AllowedEditions.add("ADVANCED");
        	AllowedEditions.add("ENTERPRISE");
        	AllowedEditions.add("PLATINUM");
        	
        } else if (UserCount <= 80 ){
        	AllowedEditions.add("ADVANCED");
        	AllowedEditions.add("ENTERPRISE");
        	AllowedEditions.add("PLATINUM");
        	
        } else if (UserCount <= 750 ){
        	AllowedEditions.add("ENTERPRISE");
        	AllowedEditions.add("PLATINUM");
        	
        } else if (UserCount >= 751){
        	AllowedEditions.add("PLATINUM");
        }

	}
}
