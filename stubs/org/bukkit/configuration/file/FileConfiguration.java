package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Stand-in for the server API's file configuration (the API is not served): a configuration that
 * can be written to a file.
 */
public abstract class FileConfiguration extends ConfigurationSection {

    protected FileConfiguration(Map<String, Object> valores) {
        super(valores);
    }

    public abstract void save(File file) throws IOException;
}
