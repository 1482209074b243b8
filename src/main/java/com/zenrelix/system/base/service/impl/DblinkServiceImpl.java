package com.zenrelix.system.base.service.impl;

import com.zenrelix.system.base.service.DblinkService;
import org.springframework.stereotype.Service;

/**
 * 数据连接服务实现类
 */
@Service
public class DblinkServiceImpl implements DblinkService {
}
