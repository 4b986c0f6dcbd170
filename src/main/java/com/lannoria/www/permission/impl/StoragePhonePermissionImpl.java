package com.lannoria.www.permission.impl;

import android.Manifest;

import com.lannoria.www.permission.IPermission;

/**
 * Storage and phone state, which the game asks for at start.
 */
public class StoragePhonePermissionImpl implements IPermission {

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    }
}
