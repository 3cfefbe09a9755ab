/*
 * Holds a supplier's store name, address, description, id, mobile and name as public string
 * fields, all null until assigned.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 *
 * <p>
 * 商家信息，用于联系客服
 * </p>
 */
public class SupplierInfo extends Base {

    public String store_name;

    public String supplier_address;

    public String supplier_description;
    public String supplier_id;
    public String supplier_mobile;
    public String supplier_name;
}
