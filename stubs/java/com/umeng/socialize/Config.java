// Stand-in for the Umeng U-Share SDK (not served by Maven Central): holds the share SDK's debug switch.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
