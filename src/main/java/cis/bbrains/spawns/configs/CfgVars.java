/*
 * Holds the plugin's settings and localized texts in static fields that other code reads. load
 * takes config.yml, then messages/<lang>.yml named by its lang key, then spawns.yml, all through
 * CfgUtils.get and its shared cache. At each stage it checks the required keys, and on a missing
 * file or key it messages the sender and returns false. mColor colour-translates each message and
 * fills in {PREFIX}, so the localized PREFIX is set before the message fields are read. If a later
 * stage fails, fields filled by earlier stages keep their new values.
 */
package cis.bbrains.spawns.configs;

import cis.bbrains.spawns.Main;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public class CfgVars {

    private static String fsep = File.separator;
    /**
     * Collects descriptions of bad keys. Each entry ends with the six-character separator "§f,§e
     * ", so substring(0, length-6) drops the trailing one.
     */
    private static String keys = "";

    // -------------- STORAGE
    public static ConcurrentHashMap<String, YamlConfiguration> mapConfigs = new ConcurrentHashMap<>();

    // -------------- CONFIGS
    public static YamlConfiguration config, messages, spawns;

    // -------------- DEPENDS
    public static boolean ECO, PERMS, PERMS_ACCESS, SAFETP;
    public static String LANG;

    // -------------- SYSTEM
    public static String SYS_OS, SYS_SERVER, SYS_VERSION, SYS_AUTHORS, SYS_URL;

    // -------------- DATA
    public static String PREFIX = Main.PREFIX;

    // -------------- MESSAGES
    public static String CMD_MAIN,
            ERR_INCORRECT_ARG, ERR_INCORRECT_CONFIG, ERR_CONFIG_NOTFOUND, ERR_FORBIDDEN_CHARS, ERR_NOT_ENOUGH_ARGS, ERR_UNKNOW_CMD,
            ERR_DONT_HAVE_PERMS, ERR_CMD_ONLY_PLAYER, ERR_DONT_HAVE_COMMANDS, ERR_DEPENDS_ECONOMY_NOTFOUND, ERR_DEPENDS_PERMS_NOTFOUND,
            ERR_DEPENDS_VAULT_NOTFOUND, ERR_DEPENDS_SAFETP_NOTFOUND, ERR_BAD_SPAWN_POINT, ERR_WORLD_NOTFOUND,

    INF_HEAD, INF_ABOUT_PLUGIN, INF_PLUGIN_RELOADED, INF_PERMS_FULL_ACCESS_DISABLED, INF_PERMS_FULL_ACCESS_ENABLED,
            INF_SPAWN_POINT_SET, INF_SPAWN_POINT_ADDED, INF_SPAWN_POINTS_NOTFOUND, INF_SPAWN_POSITION_NOTFOUND,
            INF_SPAWN_POINT_DELETED, INF_RANDOM_SPAWN_ENABLED, INF_RANDOM_SPAWN_DISABLED, INF_TELEPORTATION;


    // -------------- SPAWNS
    public static boolean RANDOM_SPAWN;
    /**
     * A copy-on-write list can be iterated safely while other code adds or removes spawns.
     */
    public static List<String> SPAWNS_LIST;

    /**
     * Returns true only when all three files load and their required keys are present.
     */
    public static boolean load(Main plug, CommandSender s)
    {
        // Drop keys left over from a previous failed load
        keys = "";

        // config.yml
        config = new CfgUtils(plug).get("config.yml");
        if (config == null) { s.sendMessage(PREFIX +" §cThe plugin cannot work. There was a problem when getting configs: §econfig.yml"); return false; }

        // These four keys are required; depends.safetp is optional, and getBoolean yields false
        // when it is absent.
        String[] arrConfig = new String[] {"lang", "depends.economy", "depends.permissions.enable", "depends.permissions.access"};
        for (String key : arrConfig) { if (!config.contains(key)) { keys += "config.yml#"+ key +"§f,§e "; } }
        // For example, if lang and depends.economy are missing, keys becomes "config.yml#lang§f,§e
        // config.yml#depends.economy§f,§e ", and the message shows it without the last separator.
        if (!keys.isEmpty()) { s.sendMessage(PREFIX +" §cThe plugin cannot work. There was a problem when getting configs: §e"+ keys.substring(0, keys.length()-6)); return false; }
        LANG = config.getString("lang");
        ECO = config.getBoolean("depends.economy");
        PERMS = config.getBoolean("depends.permissions.enable");
        PERMS_ACCESS = config.getBoolean("depends.permissions.access");
        SAFETP = config.getBoolean("depends.safetp");

        // messages/<lang>.yml
        messages = new CfgUtils(plug).get("messages"+ fsep + LANG +".yml");
        // With lang set to en, this loads messages/en.yml; a language that was not bundled still
        // loads here if its file exists on disk.
        if (messages == null) { s.sendMessage(PREFIX +" §cThe plugin cannot work. There was a problem when getting configs: §emessages.yml"); return false; }

        String[] arrMessages = new String[] {"inf-perms-full-access-disabled", "inf-perms-full-access-enabled"};
        // Only present but empty values are collected here, and that is just a warning; keys is
        // then cleared so the spawns.yml check starts empty. Missing message keys instead get an
        // error text from mColor.
        for (String key : arrMessages) { if (messages.contains(key)) { if (messages.getString(key).isEmpty()) { keys += "messages"+ fsep + LANG +".yml#"+ key +"§f,§e "; } } }
        if (!keys.isEmpty()) { s.sendMessage(PREFIX +" §cThe following notifications of this plugin will be disabled because they are empty in the localization file: §e"+ keys.substring(0, keys.length()-6)); keys = ""; }

        // Read the localization
        if (messages.contains("prefix")) { PREFIX = messages.getString("prefix"); }

        // PREFIX was replaced above first, so every {PREFIX} in these messages takes the localized
        // prefix.
        SYS_OS = mColor("sys-os");
        SYS_SERVER = mColor("sys-server");
        SYS_VERSION = mColor("sys-version");
        SYS_AUTHORS = mColor("sys-authors");
        SYS_URL = mColor("sys-url");

        CMD_MAIN = mColor("cmd-main");

        ERR_INCORRECT_ARG = mColor("err-incorrect-arg");
        ERR_INCORRECT_CONFIG = mColor("err-incorrect-config");
        ERR_CONFIG_NOTFOUND = mColor("err-config-notfound");
        ERR_NOT_ENOUGH_ARGS = mColor("err-not-enough-args");
        ERR_FORBIDDEN_CHARS = mColor("err-forbidden-chars");
        ERR_UNKNOW_CMD = mColor("err-unknow-cmd");
        ERR_DONT_HAVE_PERMS = mColor("err-dont-have-perms");
        ERR_CMD_ONLY_PLAYER = mColor("err-cmd-only-player");
        ERR_DONT_HAVE_COMMANDS = mColor("err-dont-have-commands");
        ERR_DEPENDS_ECONOMY_NOTFOUND = mColor("err-depends-economy-notfound");
        ERR_DEPENDS_PERMS_NOTFOUND = mColor("err-depends-perms-notfound");
        ERR_DEPENDS_VAULT_NOTFOUND = mColor("err-depends-vault-notfound");
        ERR_DEPENDS_SAFETP_NOTFOUND = mColor("err-depends-safetp-notfound");
        ERR_BAD_SPAWN_POINT = mColor("err-bad-spawn-point");
        ERR_WORLD_NOTFOUND = mColor("err-world-notfound");

        INF_HEAD = mColor("inf-head");
        // This key holds a list whose lines are joined with newlines; if it is absent, the empty
        // list gives an empty string.
        INF_ABOUT_PLUGIN = ChatColor.translateAlternateColorCodes('&', String.join("\n", messages.getStringList("inf-about-plugin")));
        INF_PLUGIN_RELOADED = mColor("inf-plugin-reloaded");
        INF_PERMS_FULL_ACCESS_DISABLED = mColor("inf-perms-full-access-disabled");
        INF_PERMS_FULL_ACCESS_ENABLED = mColor("inf-perms-full-access-enabled");
        INF_SPAWN_POINT_SET = mColor("inf-spawn-point-set");
        INF_SPAWN_POINT_ADDED = mColor("inf-spawn-point-added");
        INF_SPAWN_POINTS_NOTFOUND = mColor("inf-spawn-points-notfound");
        INF_SPAWN_POSITION_NOTFOUND = mColor("inf-spawn-positions-notfound");
        INF_SPAWN_POINT_DELETED = mColor("inf-spawn-point-deleted");
        INF_RANDOM_SPAWN_ENABLED = mColor("inf-random-spawn-enabled");
        INF_RANDOM_SPAWN_DISABLED = mColor("inf-random-spawn-disabled");
        INF_TELEPORTATION = mColor("inf-teleportation");


        // spawns.yml
        spawns = new CfgUtils(plug).get("spawns.yml");
        if (spawns == null) { s.sendMessage(PREFIX +" §cThe plugin cannot work. There was a problem when getting configs: §espawns.yml"); return false; }

        String[] arrSpawns = new String[] {"random-spawn", "spawns-list"};
        for (String key : arrSpawns) { if (!spawns.contains(key)) { keys += "spawns.yml#"+ key +"§f,§e "; } }
        if (!keys.isEmpty()) { s.sendMessage(PREFIX +" §cThe plugin cannot work. There was a problem when getting configs: §e"+ keys.substring(0, keys.length()-6)); return false; }
        RANDOM_SPAWN = spawns.getBoolean("random-spawn");
        // The YAML list is copied into the copy-on-write list, so edits to SPAWNS_LIST do not
        // touch the loaded config.
        SPAWNS_LIST = new CopyOnWriteArrayList<>(spawns.getStringList("spawns-list"));

        // WARN {PERMS#DISABLED}
        if (!PERMS) {
            // The access notice is sent only when the permissions integration is off, and an empty
            // localized text suppresses it, matching the warning above.
            if (!PERMS_ACCESS) {
                if (!INF_PERMS_FULL_ACCESS_DISABLED.isEmpty()) {
                    s.sendMessage(INF_PERMS_FULL_ACCESS_DISABLED);
                }
            }
            else { if (!INF_PERMS_FULL_ACCESS_ENABLED.isEmpty()) s.sendMessage(INF_PERMS_FULL_ACCESS_ENABLED); }
        }
        return true;
    }

    public static String mColor(String path) {
        // The & codes are translated after {PREFIX} is substituted, so codes inside the prefix are
        // coloured too. A missing key returns a visible error string instead of null.
        if (messages.contains(path)) { return ChatColor.translateAlternateColorCodes('&', messages.getString(path).replace("{PREFIX}", PREFIX)); }
        return PREFIX + " §cError loading: §emessages"+ fsep + LANG +".yml#"+ path;
    }

    /**
     * Works like mColor but reads config.yml, so load must have set config first.
     */
    public static String cColor(String path) {
        if (config.contains(path)) { return ChatColor.translateAlternateColorCodes('&', config.getString(path).replace("{PREFIX}", PREFIX)); }
        return PREFIX + " §cError loading: §econfig.yml#"+ path;
    }
}
