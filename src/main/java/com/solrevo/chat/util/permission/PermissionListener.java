/*
 * Callbacks for a runtime permission request: one with the permissions granted, one with those
 * denied.
 */
package com.solrevo.chat.util.permission;

public interface PermissionListener {
    void permissionGranted(String[] permissions);

    void permissionDenied(String[] permissions);
}
