package com.lanvelix.newmobilebank.bean;

import java.io.Serializable;

/**
 * 
 * @ClassName: Penfqrqn_RW_Code  
 * @Description: 个人客户扫码动态二维码生成类
 */
public class Penfqrqn_RW_Code implements Serializable{
	/**
	 * Fixed serial version. Changing it makes previously serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -8739808599379218697L;
	
	/**
	 * All five values are kept as plain strings. Status and return codes are not interpreted in
	 * this class.
	 */
	private String Qrcode; //付款码
	private String Qrstatus; //状态
	private String Cstno; //客户号
	private String Retcode; //返回状态
	private String Returl; //返回链接
    /**
     * Get Qrcode
     * 
     * @return Qrcode 付款码
     */
    public String getQrcode() {
        return Qrcode;
    }

    /**
     * Set Qrcode
     * 
     * @param args_Qrcode
     *            付款码
     */
    public void setQrcode(String args_Qrcode) {
        Qrcode = args_Qrcode;
    }
    /**
     * Get Qrstatus
     * 
     * @return Qrstatus 状态
     */
    public String getQrstatus() {
        return Qrstatus;
    }

    /**
     * Set Qrstatus
     * 
     * @param args_Qrstatus
     *            状态
     */
    public void setQrstatus(String args_Qrstatus) {
        Qrstatus = args_Qrstatus;
    }
    
	
    /**
     * Get Cstno
     * 
     * @return Cstno 客户号
     */
    public String getCstno() {
        return Cstno;
    }

    /**
     * Set Cstno
     * 
     * @param args_Cstno
     *            客户号
     */
    public void setCstno(String args_Cstno) {
        Cstno = args_Cstno;
    }
    
	
    /**
     * Get Retcode
     * 
     * @return Retcode 返回状态
     */
    public String getRetcode() {
        return Retcode;
    }

    /**
     * Set Retcode
     * 
     * @param args_Retcode
     *            返回状态
     */
    public void setRetcode(String args_Retcode) {
        Retcode = args_Retcode;
    }
    
    
    /**
     * Get Returl
     * 
     * @return Returl 返回链接
     */
    public String getReturl() {
        return Returl;
    }

    /**
     * Set Returl
     * 
     * @param args_Returl
     *            返回链接
     */
    public void setReturl(String args_Returl) {
        Returl = args_Returl;
    }
}
