/*
 * Source lookup tab whose defaults run the QDELaunchUtils source lookup locator setup after the
 * standard defaults, on the same configuration.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.alrarix.tools.ide.qde.debug.core.QDELaunchUtils;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;

public class BBTSourceLookupTab extends SourceLookupTab
{

    @Override
	public void setDefaults( ILaunchConfigurationWorkingCopy configuration ) {
        super.setDefaults( configuration );
        QDELaunchUtils.initializeSourceLookupLocator( configuration );
    }
}
