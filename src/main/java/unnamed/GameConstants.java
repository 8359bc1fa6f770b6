/*
 * Global settings: changeable sound and music flags, the fixed 240x320 screen size, and references
 * to the colour, help, credit and unit-name tables of GameResources and HelpText.
 */
package unnamed;

public final class GameConstants {
    public static boolean soundEnabled = false;
    public static boolean musicEnabled = false;
    public static final int screenWidth = 240;
    public static final int screenHeight = 320;

    public static final int[] accentColors = GameResources.accentColors;

    public static final int[] textColors = GameResources.textColors;

    public static final String[][] helpPages = HelpText.helpPages;
    public static final String[] creditLines = GameResources.creditLines;

    public static final String[] unitNames = GameResources.unitNames;
}
