/*
 * Decides for a launch whether a connected target is needed, using its session type and the upload
 * attribute of its configuration.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDEDSFLaunch;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDELaunchSessionType;

import org.eclipse.cdt.debug.core.CDebugUtils;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ISourceLocator;

public class BBTDSFLaunch extends QDEDSFLaunch {

	public BBTDSFLaunch(ILaunchConfiguration launchConfiguration, String mode, ISourceLocator locator, QDELaunchSessionType sessionType) {
		super(launchConfiguration, mode, locator, sessionType);
	}
	
	@Override
	public boolean isTargetRequired() {
		// Any failure reading the attributes leaves this null, which counts as not package-only,
		// so a target is then required unless the session type rules it out.
		String uploadMode = null;
		try {
			uploadMode = CDebugUtils.getAttribute(getLaunchConfiguration().getAttributes(),	
					"com.alrarix.tools.ide.bbt.debug.core.upload", ""); //$NON-NLS-1$
		} catch (Exception e) {}		
		boolean packageOnly = "package_only".equals(uploadMode);

		/*
		 * Core, serial and package only launches do not require a target
		 */
		QDELaunchSessionType sessionType = getSessionType();
		// Only package_only drops the requirement; upload_only still needs a target, even though
		// the launch sequence reduces its steps for both.
		return !((sessionType == QDELaunchSessionType.DEBUGCORE) || 
				(sessionType == QDELaunchSessionType.DEBUGSERIAL) ||
				packageOnly);
	}


}
