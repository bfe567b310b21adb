package com.torrovik.mobileguard.permissionlib;

import com.torrovik.mobileguard.tmsecure.common.TMSService;

/**
 * The service in which the security SDK runs for the permission manager.
 */
public class EmptyService extends TMSService {
}
