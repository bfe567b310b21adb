package com.torrovik.mobileguard.service;

import com.torrovik.mobileguard.tmsecure.common.TMSService;

/**
 * 定义后台服务
 */
public class BService extends TMSService {
}
