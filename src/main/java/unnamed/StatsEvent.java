/*
 * String constants for the game launch event category, action and data event.
 */
package unnamed;

/**
 * 游戏启动打点的事件名
 */
public class StatsEvent {
    public static final String category = "game";
    public static final String action = "launch_step";
    public static final String dataEvent = "device_data";
}
