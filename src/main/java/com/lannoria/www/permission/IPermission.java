package com.lannoria.www.permission;

/**
 * A set of permissions asked for together.
 */
public interface IPermission {
    String[] getPermissions();
}
