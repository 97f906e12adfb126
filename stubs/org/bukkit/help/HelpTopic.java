// Stand-in for the Bukkit server API, not the real one.
package org.bukkit.help;

/**
 * Empty, unlike Bukkit's abstract HelpTopic.
 */
public class HelpTopic {
}
