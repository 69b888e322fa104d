package com.bz.updatedomestic.pluginloader;

public class ExtraParams {
    /**
     * Public and not final, so any code can reassign it.
     */
    public static String gameId = "YOUR_GAME_ID";//sdk的游戏id
}
