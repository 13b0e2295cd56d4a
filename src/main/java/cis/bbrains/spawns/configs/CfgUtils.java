/*
 * Prepares and caches the plugin's YAML files in its data folder. On startup, main walks the fixed
 * files list, creates each missing entry (bundled files come from the plugin's resources), loads
 * each one into the shared CfgVars.mapConfigs cache, then hands off to CfgVars.load. get serves
 * configs from that cache and reads from disk on a first miss; save writes a config back on an
 * async task. Every call overwrites the path and cfgFile fields, and only main sets the sender
 * that the failure messages of copy, load and save use.
 */
package cis.bbrains.spawns.configs;

import cis.bbrains.spawns.Main;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public class CfgUtils {

    private File path;
    private YamlConfiguration cfgFile;
    private Main plug;
    private CommandSender s;
    static String fsep = File.separator;
    /**
     * The bare "messages" entry has no dot, so create makes it a directory; it is listed before
     * the messages/<lang>.yml files that sit inside it.
     */
    static String[] files = {"messages", "config.yml", "spawns.yml", "messages"+ fsep +"en.yml", "messages"+ fsep +"ua.yml", "messages"+ fsep +"ru.yml"};

    public CfgUtils(Main plug) { this.plug = plug; }

    //Check for the presence of all need dirs and files
    public boolean main(CommandSender sender)
    {
        s = sender;
        for (String key : files) {
            // create runs only when check finds nothing on disk, and one failed creation aborts
            // the whole pass.
            if (!check(key) && !create(key)) {
                s.sendMessage(CfgVars.PREFIX + " §cFailed to create a directory: §e"+ plug.getDataFolder().getAbsolutePath() + fsep + key);
                return false;
            }
            // After a reload, the freshly read file takes the place of the cached instance under
            // the same key.
            if (CfgVars.mapConfigs.containsKey(key)) { CfgVars.mapConfigs.replace(key, load(key)); }
            else { CfgVars.mapConfigs.put(key, load(key)); }
        }
        // CfgVars.load reads through new CfgUtils instances, whose get calls hit the cache filled
        // by this loop.
        return CfgVars.load(plug, s);
    }

    //Get the config from the storage
    public YamlConfiguration get(String cfgName)
    {
        // On a cache miss, the file is loaded and cached only if it exists on disk, for example a
        // language file not in the files list; otherwise get returns null.
        if (!CfgVars.mapConfigs.containsKey(cfgName)) {
            if (check(cfgName)) {
                CfgVars.mapConfigs.put(cfgName, load(cfgName));
                return CfgVars.mapConfigs.get(cfgName);
            }
            // The sender is not set when this instance was created without main()
            if (s != null) { s.sendMessage(CfgVars.PREFIX +" §cConfig loading error: §e"+ plug.getDataFolder().getAbsolutePath() + fsep + cfgName); }
            return null;
        }
        return CfgVars.mapConfigs.get(cfgName);
    }

    //Verification of the directory/file being in the plugin data folder
    boolean check(String cfgName)
    {
        path = new File(plug.getDataFolder(), cfgName);
        if (!path.exists()) { return false; }
        return true;
    }

    //Creating a directory/file, known files come from the embedded resources
    public boolean create(String cfgName) {
        path = new File(plug.getDataFolder(), cfgName);
        // A dot marks a file and no dot marks a directory: "config.yml" is a file, while
        // "messages" goes to mkdirs.
        if (cfgName.contains(".")) {
            if (Arrays.asList(files).contains(cfgName)) {
                // The true flag overwrites any existing copy, and check then confirms that the
                // resource landed on disk.
                plug.saveResource(cfgName, true);
                if (!check(cfgName)) { return false; }
                return true;
            }
            else {
                try {
                    path.createNewFile();
                    return true;
                }
                catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        else { if (!path.mkdirs()) { return false; } return true; }
    }

    //File copy
    boolean copy(String cfgName1, String cfgName2)
    {
        Path from = new File(plug.getDataFolder(), cfgName1).toPath();
        Path to = new File(plug.getDataFolder(), cfgName2).toPath();
        // Files.copy without options throws when the target already exists, so an existing
        // destination is reported as a failure.
        if (check(cfgName1)) { try { Files.copy(from, to); return true; } catch (IOException e) { s.sendMessage(CfgVars.PREFIX +" §cCan't copy file: §e"+ from.toString() +" &c-> &e"+ to.toString()); return false; } }
        s.sendMessage(CfgVars.PREFIX +" §cCan't copy file. File not found: §e"+ from.toString());
        return false;
    }

    //Load the config to the storage
    YamlConfiguration load(String cfgName)
    {
        path = new File(plug.getDataFolder(), cfgName);
        // loadConfiguration still returns a config when the file is missing, so the existence
        // check below only reports the problem.
        cfgFile = YamlConfiguration.loadConfiguration(path);
        if (!path.exists()) { s.sendMessage(CfgVars.PREFIX +" §cConfig loading error: §e"+ path.toString()); }
        return cfgFile;
    }

    //Saving a config to a file
    public void save(YamlConfiguration cfgFile, String cfgName)
    {
        // The write happens off the main thread. The cache entry is replaced only if the key is
        // already cached, and synchronizing on cfgFile keeps concurrent saves of the same object
        // from interleaving.
        Bukkit.getScheduler().runTaskAsynchronously(plug, () -> {
            if (CfgVars.mapConfigs.containsKey(cfgName)) CfgVars.mapConfigs.replace(cfgName, cfgFile);
            path = new File(plug.getDataFolder(), cfgName);
            try { synchronized (cfgFile) { cfgFile.save(path); } }
            catch (IOException e) { s.sendMessage(CfgVars.PREFIX +" §cCan't save config: §e"+ path.toString()); }
        });
    }
}
