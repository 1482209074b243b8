package com.zenrelix.erp.model.enter;

import lombok.Data;

/**
 * Purchase invoice row of an enter record. It is only the element type of
 * ErpEnterService.getPurchaseInvoice, which has no body yet, so it has no fields.
 */
@Data
public class ErpEnterListInvoiceVo {
}
