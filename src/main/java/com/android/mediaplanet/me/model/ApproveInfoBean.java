/*
 * Holds an approval record in public fields: audit memo, company and contact details, and a list
 * of picture strings, as returned by IMeService.Audit.
 */
package com.android.mediaplanet.me.model;

import java.util.List;

public class ApproveInfoBean {

    public String RegSt;
    public String Tag;
    public String AuditMemo;
    public String CompName;
    public String CompDetailAddress;
    public String Contact;
    public String ContactPhone;
    public String ContactTel;
    public List<String> Pics;

}
