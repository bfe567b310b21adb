/*
 * Holds a debug flag, cleared during class initialization, and string constants for SIM-info
 * queries and settings.
 */
package unnamed;

public final class SimInfoConstants {
  public static boolean debugFlag;
  public static String WEB_QUERY_URL = "http://wap.10086.cn/ywcx/llcx.jsp";
  /**
   * Preference key recording whether the user has set SIM information.
   */
  public static String KEY_HAD_USER_SET_SIM_INFO = "had_user_set_sim_info";

  static
  {
    debugFlag = false;
  }
}
