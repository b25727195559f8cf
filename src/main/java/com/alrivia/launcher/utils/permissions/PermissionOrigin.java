package com.alrivia.launcher.utils.permissions;

/**
 * What a permission request was made for, so the answer can resume that job.
 */
public enum PermissionOrigin {
    WALLPAPER
}
