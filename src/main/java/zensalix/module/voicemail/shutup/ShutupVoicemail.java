/*
 * Moves a STARFACE account's inbox voicemails from roughly the past year into the Old folder. The
 * account comes from a module input, the voicemail business object lists the matching entries in a
 * single page, and each entry is then moved by its id.
 */
package zensalix.module.voicemail.shutup;

import de.starface.bo.VoicemailListBusinessObject;
import de.starface.core.component.StarfaceComponentProvider;
import de.starface.integration.uci.java.v30.types.VoicemailList;
import de.starface.integration.uci.java.v30.types.VoicemailListEntry;
import de.starface.integration.uci.java.v30.values.OrderDirection;
import de.starface.integration.uci.java.v30.values.VoicemailListEntryFolder;
import de.starface.integration.uci.java.v30.values.VoicemailListEntryProperties;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;

import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.logging.Log;

@Function(visibility = Visibility.Private, rookieFunction = false, 
		description = "")

public class ShutupVoicemail implements IBaseExecutable {

	/**
	 * Defaults to -1 until the runtime assigns the input; both the list and move calls use this
	 * value unchanged.
	 */
	@InputVar(label = "STARFACE_ACCOUNT", description = "", type = VariableType.STARFACE_ACCOUNT)
	public Integer STARFACE_ACCOUNT = -1;

    StarfaceComponentProvider componentProvider = StarfaceComponentProvider.getInstance();

	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
		
		Log log = context.getLog();

        VoicemailListBusinessObject VBO = context.provider().fetch(VoicemailListBusinessObject.class);        
        // Offset 0 with a count of Integer.MAX_VALUE returns the whole date window in one page,
        // sorted ascending by call description, with an empty string passed as the filter
        // argument.
        VoicemailList VMList = VBO.getVoicemailList(this.STARFACE_ACCOUNT, 
        											new Date(), 
        											DateUtils.addDays(new Date(), -365), 
        											"", 
        											VoicemailListEntryFolder.INBOX, 
        											VoicemailListEntryProperties.callDescription, 
        											OrderDirection.ASCENDING, 
        											0, 
        											Integer.MAX_VALUE);
        
        // Move every inbox voicemail of the last year to the old folder
        for(VoicemailListEntry Entry:VMList.getEntries()) {
        	// Logged before the move, so if a move throws, the last debug line identifies the
        	// failing entry.
        	log.debug("Moving: " + Entry.getId() + " | " + Entry.getCallerNumber() + " | " + Entry.getCalledNumber());
        	// Each entry is moved in its own call, and an exception ends execute, leaving earlier
        	// entries moved and later ones still in the inbox.
        	VBO.moveVoicemailListEntry(this.STARFACE_ACCOUNT, Entry.getId(), VoicemailListEntryFolder.Old);
        }
                
	}
	
}
