package zensalix.module.licensemanagement;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;

import de.starface.core.component.StarfaceComponentProvider;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

import org.apache.commons.logging.Log;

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
	description = "Registriere die Lizenz bei License4J"
)
public class RegisterLicense implements IBaseExecutable {

	/**
	 * InputVariables enables the user to provide inputs from the GUI and
	 * therefore determine the behavior of the module.
	 * <p>
	 * The following types are supported:
	 * <ul>
	 * <li>STRING</li>
	 * <li>NUMBER</li>
	 * <li>BOOLEAN</li>
	 * <li>MAP (Map resource)</li>
	 * <li>LIST (List resource)</li>
	 * <li>FILE_RESOURCE (encapsulates a file)</li>
	 * <li>TIMER_SETTINGS (Time intervals for regular time intervals)</li>
	 * <li>STARFACE_USER (Starface Subscriber)</li>
	 * <li>STARFACE_GROUP (Starface Groups)</li>
	 * </ul>
	 */
	
	@InputVar(label = "Lizenz", description = "Lizenz aus der GUI", type = VariableType.STRING)
	public String ProductKey = "";
	
	@InputVar(label = "PublicKey", description = "Der Publickey aus der License4J GUI", type = VariableType.STRING)
	public String PublicKey = "";
	
	@InputVar(label = "ProductID", description = " Die Produkt ID des zu Registrierenden Moduls", type = VariableType.STRING)
	public String ProductID = "";
	
	@InputVar(label = "Edition", description = "Die Edition des Moduls", type = VariableType.STRING)
	public String Edition = "";
	
	@InputVar(label = "Version", description = "Die Version des Moduls", type = VariableType.STRING)
	public String Version = "";
	
	@InputVar(label = "Hiddenvar", description = "Versteckte Generierungsvariable aus der License4J GUI", type = VariableType.STRING)
	public String Hiddenvar = "";

	/**
	 * OutputVariables are returned to the calling module, and are thereby
	 * allowing the interaction with other modules of the route.
	 * <br>
	 * The set value can be retrieved from other route modules using the module
	 * instance.
	 */
	@OutputVar(label = "isValid", description = "Gibt zurück, ob die Lizenz erfolgreich aktiviert wurde", type = VariableType.BOOLEAN)
	public boolean isValid = false;
	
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
		final Log log = context.getLog();
		
		log.debug("Lizenzierung wird durchgeführt...");
		// The key itself is masked so it never appears in the log.
		log.debug("Lizenzschlüssel: ***");
		License license = LicenseValidator.validate(ProductKey, PublicKey, Hiddenvar, null, null, 0);
		
		//Prüft, ob License gültig ist. Wenn nicht, steuert er entweder unterschiedliche Checks bei falscher HardwareID an oder rejected einfach.
		switch (license.getValidationStatus()) {
        case LICENSE_VALID:
            isValid = true;
            break;
        // This branch only adds its own log line. Its outputs are the same as in the default
        // branch.
        case MISMATCH_HARDWARE_ID:
            isValid = false;
        	log.debug("Diese Lizenz ist an eine andere Hardware ID gebunden!");
        	Errormessage = license.getValidationStatus().toString();
            break;
        default:
            isValid = false;
            log.debug(license.getValidationStatus().toString());
            Errormessage = license.getValidationStatus().toString();
            break;
		}
		
		// Returning here means activation is never attempted for a key that failed validation.
		if (isValid == false){
			return;
		}
		
		// Activation returns a separate License object. Completion and the license text are read
		// from that object, not from the one returned by validation.
		License activatedLicense = LicenseValidator.autoActivate(license);
		
		if(activatedLicense.isActivationCompleted()){
			log.debug("Lizenz ist gültig.");
			LicenseText LT = activatedLicense.getLicenseText();
			
			log.debug(LT.getLicenseValidProductID());
			log.debug(LT.getLicenseValidProductVersion());
			log.debug(LT.getLicenseValidProductEdition());
			//Vergleicht die ausgelesenen Lizenzparameter
			if(ProductID.equals(LT.getLicenseValidProductID()) && Version.equals(LT.getLicenseValidProductVersion()) && Edition.equals(LT.getLicenseValidProductEdition())   ){
				log.debug("Edition stimmt mit der benötigten Version überein.");
				isValid = true;
			} else {
				log.debug("Version stimmt nicht mit der benötigten Version überein.");
				// A mismatch sets only isValid to false. Errormessage stays unchanged, so only the
				// log shows which of the three fields differed.
				isValid = false;
			}
		} else {
			//Leider keine Lizenzierung erfolgreich.
			log.debug("Lizenz ist nicht gültig!");
			// Both statuses are logged, because a failed activation gives no other output than
			// isValid being false.
			log.debug(activatedLicense.getActivationStatus());
			log.debug(activatedLicense.getValidationStatus());
			isValid = false;
		}
	}
}
