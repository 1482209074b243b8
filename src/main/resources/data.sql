-- Seed data. Every row is inserted only when its primary key is missing, so a restart keeps data.

-- Organization, administrator user (default user of the sign-in stand-in) and an ordinary user
INSERT IGNORE INTO `BASE_ORGANIZE` (`ID`, `FULL_NAME`) VALUES ('10000', '总公司');
INSERT IGNORE INTO `BASE_USER` (`ID`, `REAL_NAME`, `ORGANIZE_ID`, `IS_ADMINISTRATOR`) VALUES ('10001', '管理员', '10000', 1);
INSERT IGNORE INTO `BASE_USER` (`ID`, `REAL_NAME`, `ORGANIZE_ID`, `IS_ADMINISTRATOR`) VALUES ('10002', '张三', '10000', 0);

-- Bill rules: number = prefix + date (unless "no") + (START_NUMBER + THIS_NUMBER) padded to DIGIT places
INSERT IGNORE INTO `BASE_BILL_RULE` (`ID`, `EN_CODE`, `FULL_NAME`, `PREFIX`, `DATE_FORMAT`, `DIGIT`, `START_NUMBER`, `THIS_NUMBER`)
VALUES ('20001', 'IncomingBatch', '入库批次', '-', 'yyyyMMdd', 3, '1', 0);
INSERT IGNORE INTO `BASE_BILL_RULE` (`ID`, `EN_CODE`, `FULL_NAME`, `PREFIX`, `DATE_FORMAT`, `DIGIT`, `START_NUMBER`, `THIS_NUMBER`)
VALUES ('20002', 'erpMaterialCode', '物料编码', '', 'yyyy', 4, '1', 0);

-- Dictionary types
INSERT IGNORE INTO `BASE_DICTIONARY_TYPE` (`ID`, `EN_CODE`, `FULL_NAME`) VALUES ('523060482374910725', 'materialProperties', '物料属性');
INSERT IGNORE INTO `BASE_DICTIONARY_TYPE` (`ID`, `EN_CODE`, `FULL_NAME`) VALUES ('4360623057975783731', 'contractRate', '合同税率');
INSERT IGNORE INTO `BASE_DICTIONARY_TYPE` (`ID`, `EN_CODE`, `FULL_NAME`) VALUES ('30001', 'putType', '入库类型');
INSERT IGNORE INTO `BASE_DICTIONARY_TYPE` (`ID`, `EN_CODE`, `FULL_NAME`) VALUES ('30002', 'inAndOutStorageType', '出入库类型');
INSERT IGNORE INTO `BASE_DICTIONARY_TYPE` (`ID`, `EN_CODE`, `FULL_NAME`) VALUES ('30003', 'entrepot', '仓库类型');
INSERT IGNORE INTO `BASE_DICTIONARY_TYPE` (`ID`, `EN_CODE`, `FULL_NAME`) VALUES ('30004', 'outboundStatus', '出库状态');
INSERT IGNORE INTO `BASE_DICTIONARY_TYPE` (`ID`, `EN_CODE`, `FULL_NAME`) VALUES ('30005', 'consumingEnabledMark', '领用申请状态');

-- Dictionary entries
INSERT IGNORE INTO `BASE_DICTIONARY_DATA` (`ID`, `DICTIONARY_TYPE_ID`, `EN_CODE`, `FULL_NAME`) VALUES
('31001', '523060482374910725', 'rawMaterial', '原材料'),
('31002', '523060482374910725', 'semiFinished', '半成品'),
('31003', '523060482374910725', 'finished', '成品'),
('31004', '523060482374910725', 'consumable', '耗材'),
('32001', '4360623057975783731', 'rate13', '13%'),
('32002', '4360623057975783731', 'rate9', '9%'),
('33001', '30001', 'putGood', '收货'),
('33002', '30001', 'check', '检验'),
('33003', '30001', 'salesReturn', '退货'),
('34001', '30002', 'putStorage', '采购退货入库'),
('34002', '30002', 'saleOut', '销售出库'),
('34003', '30002', 'allocation', '仓库调拨'),
('34004', '30002', 'cancelOrder', '撤销预定'),
('35001', '30003', 'step_entrepot', '一步一库'),
('35002', '30003', 'ordinary_entrepot', '普通仓库'),
('36001', '30004', 'waitAccept', '待验收'),
('36002', '30004', 'accepted', '已验收'),
('37001', '30005', '0', '待提交'),
('37002', '30005', '1', '审核中'),
('37003', '30005', '2', '审核通过'),
('37004', '30005', 'waitOut', '待出库'),
('37005', '30005', 'someOut', '部分出库'),
('37006', '30005', 'allOut', '全部出库');
