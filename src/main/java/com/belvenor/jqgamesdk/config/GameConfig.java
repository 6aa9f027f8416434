/*
 * Holds process-wide login and configuration state as static fields. The final values are read
 * once from the ConfigReader singleton when this class is first used, so that reader must be able
 * to supply them by then. The rest are plain mutable globals shared by every caller.
 */
package com.belvenor.jqgamesdk.config;

import com.belvenor.jqgamesdk.utils.ConfigReader;

public class GameConfig {
    public static String userId;
    public static final String primaryKey = ConfigReader.getInstance().getPrimaryKey();
    public static final String secondaryKey = ConfigReader.getInstance().getSecondaryKey();
    public static final String tertiaryKey = ConfigReader.getInstance().getTertiaryKey();
    public static final String quaternaryKey = ConfigReader.getInstance().getQuaternaryKey();
    public static final String channelId = ConfigReader.getInstance().getChannelId();
    /**
     * The channel and the version joined by an underscore; for example, channel A and version 3
     * give A_3.
     */
    public static final String channelVersionKey = ConfigReader.getInstance().getChannel() + "_" + ConfigReader.getInstance().getVersion();
    public static String session;
    public static String userName;
    public static String password;
    public static String phoneNumber;
    public static String token;
    public static String lastUserName;
    /**
     * These start empty rather than null, while the other strings without initialisers start as
     * null and loginType starts as 0.
     */
    public static String lastPassword = "";
    public static String lastPhone = "";
    public static String lastToken = "";
    public static boolean isLoggedIn = false;
    public static boolean isDebug = false;
    public static boolean isInitialized = false;
    public static int loginType = 0;
    public static String email = "";
    public static String realName;
    public static String extraX = "";
    public static String extraY;
    public static String extraZ;
    public static String lastLoginInfo;
}
