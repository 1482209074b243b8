/*
 * Maps one row of the ERP_CONSUMING_APPLY table to a MyBatis-Plus entity, with Lombok generating
 * accessors, equals, hashCode and toString over every field. Each field is bound to its column by
 * an explicit annotation, so renaming a Java field does not change the column it reads or writes.
 */
package com.zenrelix.erp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("ERP_CONSUMING_APPLY")
public class ErpConsumingApplyEntity {

    /**
     * ID is the primary key. No id type is set here, so the global MyBatis-Plus setting decides
     * how a missing id is filled.
     */
    @TableId("ID")
    private String id;

    @TableField("CONTRACT_ID")
    private String contractId;

    @TableField("CONTRACT_CODE")
    private String contractCode;

    @TableField("SALE_MANAGER")
    private String saleManager;

    @TableField("CONTRACT_LEVEL")
    private String contractLevel;

    @TableField("CUSTOMER_ID")
    private String customerId;

    @TableField("PROJECT_ID")
    private String projectId;

    @TableField("PROJECT_CODE")
    private String projectCode;

    @TableField("PROJECT_MANAGER")
    private String projectManager;

    @TableField("DESCRIPTION")
    private String description;

    @TableField("FILE_PATH")
    private String filePath;

    @TableField("APPLY_PERSON")
    private String applyPerson;

    @TableField("APPLY_DATE")
    private Date applyDate;

    @TableField("STATUS")
    private String status;

    @TableField("ENABLED_MARK")
    private Integer enabledMark;

    @TableField("CREATOR_USER_ID")
    private String creatorUserId;

    @TableField("CREATOR_TIME")
    private Date creatorTime;

    @TableField("LAST_MODIFY_USER_ID")
    private String lastModifyUserId;

    @TableField("LAST_MODIFY_TIME")
    private Date lastModifyTime;

    @TableField("COMPANY_ID")
    private String companyId;

    /**
     * These two column names are lower case, unlike the rest, and MyBatis-Plus puts them into
     * generated SQL exactly as written.
     */
    @TableField("plan_id")
    private String planId;

    @TableField("erp_material_id")
    private String erpMaterialId;
}
