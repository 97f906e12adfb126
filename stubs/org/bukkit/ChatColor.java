// Stand-in for the Bukkit server API, not the real one.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
	/** The alternate code character before 0-9, a-f, k-o or r, in either case, becomes the § colour code. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		// Keeps the code letter's case; Bukkit lowercases it.
		return textToTranslate.replaceAll("(?i)" + Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])", "\u00a7$1");
	}
}
