// Stand-in for the host application's action options (the host itself can't be had).
package com.nordedex.geneious.publicapi.plugin;

/**
 * Where and how the host offers an operation.
 */
public class GeneiousActionOptions {
    public enum MainMenu { Edit }

    private final String name;
    private final String description;
    private MainMenu mainMenuLocation;
    private boolean proOnly;

    public GeneiousActionOptions(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public GeneiousActionOptions setMainMenuLocation(MainMenu mainMenuLocation) {
        this.mainMenuLocation = mainMenuLocation;
        return this;
    }

    public GeneiousActionOptions setProOnly(boolean proOnly) {
        this.proOnly = proOnly;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public MainMenu getMainMenuLocation() {
        return mainMenuLocation;
    }

    public boolean isProOnly() {
        return proOnly;
    }
}
