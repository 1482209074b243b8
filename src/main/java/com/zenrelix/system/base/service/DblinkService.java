package com.zenrelix.system.base.service;

/**
 * 数据连接服务. The ERP services only inject it; it declares no method.
 */
public interface DblinkService {
}
