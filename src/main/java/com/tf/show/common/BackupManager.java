package com.tf.show.common;

import com.tf.common.manager.AppManager;
import com.tf.common.manager.BackupTimer;
import com.tf.io.XFile;
import com.tf.show.Presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Makes timed backups of one presentation; the timer calls actionPerformed, which writes through
 * saveBackup.
 */
public class BackupManager implements ActionListener {

	private Presentation document;
	private BackupTimer backupTask;

	public BackupManager(Presentation document) {
		this.document = document;
		
		// On mobile no timer is made, so backupTask stays null and refreshBackup does nothing.
		if(!AppManager.isMobilePlatform()) startBackup();
	}

	/**
	 * Start the backup task
	 */
	public void startBackup() {
		// Stops the current timer before its reference is replaced; the interval is read from
		// preferences at this moment.
		stopBackup();

		backupTask = null;
		backupTask = new BackupTimer(this, document.getSettings().getAutoSaveInterval());
	}
	
	/**
     *  Interface method for notification on a timed out.
     *  This method is executed when backup task wants to save.
     */
	public void actionPerformed(ActionEvent e) {
		getBackupPath();
	}
	
	public String getBackupPath() {
    	String names[] = getBackupNames();
    	
    	return document.saveBackup(names[0], names[1]);
	}

	public String[] getBackupNames() {
		String directory = getBackupDirectory();
		
		// plain sbf name
		String fileName = document.getDocumentInfo().getFileName();

		if(AppManager.isMobilePlatform()) {
			if(document.getDocumentInfo().getFilePath().equals("")) {
				fileName += ShowConstants.PPT_EXTENSION;
			} else {
				fileName = ShowCommon.decodePathName(document.getDocumentInfo().getFilePath(), fileName);
				
				//remove file extension
				String orgFileName = fileName;
				// Cuts at the last dot, so "a.b.ppt" keeps "a.b"; a name without a dot is
				// kept whole.
				int dotIndex = orgFileName.lastIndexOf('.');
				if (dotIndex >= 0) orgFileName = orgFileName.substring(0, dotIndex);
				
				fileName = orgFileName + ShowConstants.PPT_EXTENSION;
			}
		} else {
			if(document.getDocumentInfo().getFilePath().equals("")) {
				// An unsaved document on desktop gets both extensions, so "Name" becomes
				// "Name.ppt.sbf".
				fileName = fileName + ShowConstants.PPT_EXTENSION + ShowConstants.SBF_EXTENSION; 
			} else {
				if(!document.getDocumentInfo().hasSbfExtension()) {
					fileName = fileName + ShowConstants.SBF_EXTENSION;
				}
			}
		}
		
		// Index 0 is the directory with its trailing separator, index 1 the file name.
		return new String[] {directory, fileName};
	}
	
	/**
	 * Returns true if the backup task is running.
	 *
	 * @return true if the backup task is running, a false otherwise
	 */
	public final boolean isRunning() {
		if (backupTask == null)
			return false;
		return backupTask.isRunning();
	}

	/**
	 * Restarts the backup task, stopping it first if it is running
	 */
	public void refreshBackup() {
		// task is null
		if (backupTask == null)
			return;

		// backup task is stoped in mobile platform
		if(AppManager.isMobilePlatform()) return;
		
		// backup task is activated
		if (isRunning()) {
			backupTask.stop();
		}

		// set backup period and start
		backupTask.start();
	}

	/**
	 * Stop the backup task, if there is one
	 */
	public void stopBackup() {
		if (backupTask != null)
			backupTask.stop();
	}
	
	/**
	 * Deletes a backup file
	 * 	- Do nothing for Mobile platform
	 */
	public void deleteBackup() {
		// backup task is stoped in mobile platform
		if(AppManager.isMobilePlatform()) return;
		
		String backupPath = getBackupDirectory();
		// plain sbf name
		String fileName = document.getDocumentInfo().getFileName();
		if(document.getDocumentInfo().getFilePath().equals("")) {
			fileName += ShowConstants.PPT_EXTENSION;
		}
		
		if(!document.getDocumentInfo().hasSbfExtension()) {
			fileName += ShowConstants.SBF_EXTENSION;
		}
		
		// delete if it exists
		XFile backupFile = new XFile(backupPath + fileName);
		// A missing backup file is not an error; nothing is deleted.
		if(backupFile.exists()) backupFile.delete();
	}
	
	public static String getBackupDirectory() {
		String path = AppManager.getInstance().getBackupDirectory();

		// The trailing separator lets callers append a file name directly.
		path += System.getProperty("file.separator");
		return path;
	}

	public void release() {
		stopBackup();
		document = null;
	}
}
