/*
 * Stand-in for the Adjust SDK's AdjustAttribution: where the install came from (Gson writes its
 * fields; campaign is null for an organic install).
 */
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerName;
    public String network;
    public String campaign;
    public String adid;
}
