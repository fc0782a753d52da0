/*
 * Holds the presentation application's in-memory settings: recent-file count, level, working, temp
 * and font directories, save format, view mode, autosave, visibility of the status bar, task pane
 * and slide layout panel, and web color and screen size. Instances come only from createDefault,
 * which seeds every directory from FileUtilities.getDefaultWorkDirectory(). The work-directory and
 * default-work-directory getters fill a null field lazily and store the result. The temp and font
 * directory getters have no such fallback and return whatever was last set.
 */
package com.tf.show.common;

import com.tf.common.filesystem.util.FileUtilities;

public class AppSettings implements ShowConstants {
    /**
     * These initial values are what a fresh createDefault instance carries until a setter changes
     * them.
     */
    private int maxRecent = 3;
    private int level = 1;
    private String workDir = null;
    private String tempDir = null;
    private String fontDir = null;
    private int saveFormat = 1;
    private int viewMode = 1;
    private boolean autoSave = true;
    private int autoSaveInterval = 10;
    private String defaultWorkDir = null;
    private boolean statusVisible = true;
    private boolean taskPaneVisible = true;
    private boolean slideLayoutVisible = true;
    private int webColor = 0;
    private int webScreenSize = 4;
    
    /**
     * Private so that createDefault is the only way to obtain settings.
     */
    private AppSettings(){
    }
    
    /**
     * settings의 디폴트값 생성.
     */
    public static AppSettings createDefault(){
        AppSettings settings = new AppSettings();
        settings.setDefaultWorkDir(FileUtilities.getDefaultWorkDirectory());
        // Order matters here: the default work directory is set first, the work directory copies
        // it, then the temp and font directories copy the work directory, so all four start as the
        // same path.
        settings.setWorkDir(settings.getDefaultWorkDir());
        settings.setTempDir(settings.getWorkDir());
        settings.setFontDir(settings.getWorkDir());
        
        return settings;
    }

    public void setMaxRecent(int value) {
        maxRecent = value;
    }

    public int getMaxRecent() {
        return maxRecent;
    }

    public void setLevel(int value) {
        level = value;
    }

    public int getLevel() {
        return level;
    }

    public String getWorkDir() {
        // A null work directory, for example after setWorkDir(null), is replaced by the default
        // work directory and stored, so later calls skip this branch and its logging.
        if (workDir == null){
            ShowCommon.debugLog(ShowCommon.getCallerName(), "Custom work Dir is null");
            ShowCommon.debugLog("DEFAULT WORK DIR", getDefaultWorkDir());
            setWorkDir(getDefaultWorkDir());
        }
        return workDir;
    }

    public void setWorkDir(String dir) {
        workDir = dir;
    }

    public String getTempDir() {
        return tempDir;
    }

    public void setTempDir(String dir) {
        tempDir = dir;
    }

    public String getFontDir() {
        return fontDir;
    }

    public void setFontDir(String dir) {
        fontDir = dir;
    }

    public void setSaveFormat(int format) {
        saveFormat = format;
    }

    public int getSaveFormat() {
        return saveFormat;
    }

    public void setViewMode(int mode) {
        viewMode = mode;
    }

    public int getViewMode() {
        return viewMode;
    }

    public String getDefaultWorkDir() {
        // Same lazy fallback one level down: a null default is fetched again from FileUtilities
        // and cached.
        if(defaultWorkDir == null){
            ShowCommon.debugLog(ShowCommon.getCallerName(), "DEFAULT WORK DIR is null");
            ShowCommon.debugLog("FileUtilities Default Work DIR", FileUtilities.getDefaultWorkDirectory());
            setDefaultWorkDir(FileUtilities.getDefaultWorkDirectory());
        }
        return defaultWorkDir;
    }

    public void setDefaultWorkDir(String defaultWorkDir) {
        this.defaultWorkDir = defaultWorkDir;
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public int getAutoSaveInterval() {
        return autoSaveInterval;
    }

    public void setAutoSaveInterval(int autoSaveInterval) {
        this.autoSaveInterval = autoSaveInterval;
    }

    public boolean isStatusVisible() {
        return statusVisible;
    }

    public void setStatusVisible(boolean bStatusVisible) {
        statusVisible = bStatusVisible;
    }
    
    public boolean isTaskPaneVisible(){
        return taskPaneVisible;
    }

    public void setTaskPaneVisible(boolean bTaskPaneVisible){
        taskPaneVisible = bTaskPaneVisible;
    }
    
    public boolean isSlideLayoutVisible(){
        return slideLayoutVisible;
    }

    public void setSlideLayoutVisible(boolean bSlideLayoutVisible){
        slideLayoutVisible = bSlideLayoutVisible;
    }

    public int getWebColor() {
        return webColor;
    }

    public void setWebColor(int webColor) {
        this.webColor = webColor;
    }
    
    public int getWebScreenSize(){
        return webScreenSize;
    }
    
    public void setWebScreenSize(int size){
        webScreenSize = size;
    }
}
