/*
 * Read as upgrade_info of the init answer; the force flag is private and read only through
 * is_force().
 */
package com.zalratec.vmnovel.data.entity;

/**
 * The newest version of the app: its code, what it brings, where it is downloaded, and whether
 * the upgrade is forced (1).
 */
public class UpgradeBean {
    public int version_code;
    public String intro;
    public String url;
    private int is_force;

    public int is_force() {
        return is_force;
    }
}
