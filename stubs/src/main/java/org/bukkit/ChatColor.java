// Stand-in for the Bukkit API, not Bukkit itself: the members this plug-in calls.
package org.bukkit;

public final class ChatColor {

    public static final char COLOR_CHAR = '\u00A7';

    // altColorChar followed by a colour or format code becomes COLOR_CHAR and the code, in lower case.
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        StringBuilder translated = new StringBuilder(textToTranslate);
        for (int i = 0; i + 1 < translated.length(); i++) {
            char code = translated.charAt(i + 1);
            if (translated.charAt(i) == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(code)) >= 0) {
                translated.setCharAt(i, COLOR_CHAR);
                translated.setCharAt(i + 1, Character.toLowerCase(code));
            }
        }
        return translated.toString();
    }
}
