package unnamed;

public final class GameConstants {
    public static boolean soundEnabled = false;
    public static boolean musicEnabled = false;
    public static final int screenWidth = 240;
    public static final int screenHeight = 320;

    /**
     * Aliases of resource arrays; writes through either name change the same array.
     */
    public static final int[] frameTable = GameResources.accentColors;

    public static final int[] offsetTable = GameResources.textColors;

    public static final String[][] textTable = HelpText.helpPages;
    public static final String[] nameTable = GameResources.creditLines;

    public static final String[] labelTable = GameResources.unitNames;
}
