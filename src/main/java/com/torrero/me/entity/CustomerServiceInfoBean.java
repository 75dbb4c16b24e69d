/*
 * Holds the customer service centre's company contact details as read-only strings. With no
 * setters or default values, each getter returns null for any field that was never filled.
 */
package com.torrero.me.entity;

/**
 * get_service_info 的 data：客服中心的公司联系信息
 */
public class CustomerServiceInfoBean {

    private String banner;
    private String company_name;
    private String company_tel;
    private String company_fax;
    private String contacts_qq;
    private String company_address;

    public String getBanner() {
        return banner;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_tel() {
        return company_tel;
    }

    public String getCompany_fax() {
        return company_fax;
    }

    public String getContacts_qq() {
        return contacts_qq;
    }

    public String getCompany_address() {
        return company_address;
    }
}
