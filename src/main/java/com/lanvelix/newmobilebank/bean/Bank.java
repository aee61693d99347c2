/*
 * Holds one bank or branch record as four strings that start null. getBankName and setBankName use
 * the same BRANCHNAME field as getBRANCHNAME and setBRANCHNAME, so a value written through one
 * pair is read back through the other.
 */
package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

public class Bank implements Serializable{
   private String BRANCHCODE;
   private String ALIAS;
   private String BRANCHNAME;
   private String BANKCODE;
   
    
    
public String getBRANCHNAME() {
        return BRANCHNAME;
    }
    public void setBRANCHNAME(String bRANCHNAME) {
        BRANCHNAME = bRANCHNAME;
    }
public String getALIAS() {
        return ALIAS;
    }
    public void setALIAS(String aLIAS) {
        ALIAS = aLIAS;
    }

    public String getBankName() {
        return BRANCHNAME;
    }
    public void setBankName(String bankName) {
        this.BRANCHNAME = bankName;
    }
    public String getBRANCHCODE() {
        return BRANCHCODE;
    }
    public void setBRANCHCODE(String bRANCHCODE) {
        BRANCHCODE = bRANCHCODE;
    }
    public String getBANKCODE() {
        return BANKCODE;
    }

    public void setBANKCODE(String bANKCODE) {
        BANKCODE = bANKCODE;
    }
 
}
