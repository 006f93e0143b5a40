/*
 * Runs the installer's install step into a destination folder as a background task. It reports the
 * installer's own unit total for that folder and calls install with the flow-control handler and
 * status observers it is given. Its error title and accessible name come from resource keys.
 * Construction is passed unchanged to AbstractBackgroundTask.
 */
package com.mathworks.installwizard.model;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.Installer;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ui.WizardUI;

import java.io.File;
import java.io.IOException;

final class InstallTask extends AbstractBackgroundTask {

    InstallTask(Installer installer,
                File destinationFolder,
                WizardUI wizardUI,
                ExceptionHandler handler,
                AppLogger logger, 
                InstallStatusObserver... installFileSystemObservers) {
        
        super(installer, destinationFolder, wizardUI, handler, logger, installFileSystemObservers);
    }

    @Override
    public ResourceKeys getErrorTitleResourceKey() {
        return ResourceKeys.INSTALLALERT_TITLE;
    }
    
    @Override
    protected long calculateTotalUnits(Installer installer, File destinationFolder){
        // The total depends on the destination folder as well as the installer.
        return installer.getInstallTotalUnits(destinationFolder);
    }
    
    @Override
    protected void execute(Installer installer, 
                           File destinationFolder,                            
                           InstallFlowControlHandler flowControlHandler,
                           InstallStatusObserver[] installFileSystemStatusObservers) throws IOException, InterruptedException {
        // IOException and InterruptedException are rethrown unchanged; any other Throwable, Errors
        // and unchecked exceptions included, goes to exitImmediately instead of propagating from
        // here.
        try{
            installer.install(destinationFolder, flowControlHandler, installFileSystemStatusObservers);
        } catch (IOException e){
            throw e;
        }catch (InterruptedException e){
            throw e;
        } catch (Throwable t){
            flowControlHandler.exitImmediately(t);
        }
    }
    
    @Override
    public String getAccessibleName() {
        return ResourceKeys.STATUS_ACCESSIBLE.getString();
    }
}
