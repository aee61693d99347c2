package com.lanvelix.newmobilebank.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.common.util.PingYinUtil;

/**
 * Payee bean that travels between components as a Parcelable and sorts by the payee name's
 * initial. Fields are package-private so PageeCreator can fill them directly.
 */
public class Pagee implements Parcelable,Comparable<Pagee>{
	String ACCTYPE_Show; //收方账户类型
	String RECACCNO_Show; //收方账号
	String RECADRESS; //收方地址
	String RECADRESSID;
	String RECACCNO; //收方账号
	String RECPROVINCE; //收方户归属地
	String RECPROVINCEID;
	String CURRTYPE;//账户币种
	String BRANCHNO;//收方分行/中心
	String BRANCHNAME;
	String MEMO;//备注
	String RCVNODE; //收方节点
	String PROACCTYPE;  //收方账户产品
	String ISAPPOINT;//是否指定本行-20
	String ACCSIGN;//账户序号-20
	String RECACCNAME; //收方户名
	String RCVTGFI;//收方资金组织机构代码
	String ACCPHONE;//收方账号通知手机号
	String ALIAS;	//收方别名
	String ISSELF;	//是否本人账户
	String RECACCPH;	//收方电话
	String OPENDATE;    //开户时间
	String RECACCNOEDIT;  //收方账号明文
	String clienttype;  //API接口调用类型
	String letter;  //收款人名字首字母
	String BANKID; //银行编号
	 /**
	  * Android looks up a public static field with exactly this name when it unparcels a Pagee, so
	  * it must not be renamed or removed.
	  */
	 public final static Parcelable.Creator<Pagee> CREATOR  = new PageeCreator();
	 /**
	  * No file descriptors are written, so there are no special contents to flag.
	  */
	 public int describeContents() {
	        return 0;
	    }
	 /**
	  * Every field goes out as a string in a fixed order. PageeCreator.createFromParcel must read
	  * them back in exactly the same order. A field added, removed or moved here must change there
	  * too, or the values after it land in the wrong fields.
	  */
	 public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(ACCTYPE_Show);
			dest.writeString(RECACCNO_Show);
			dest.writeString(RECADRESS);
			dest.writeString(RECACCNO);
			dest.writeString(RECPROVINCE);
			dest.writeString(CURRTYPE);		 
			dest.writeString(BRANCHNO);
			dest.writeString(BRANCHNAME);
			dest.writeString(MEMO);
			dest.writeString(RCVNODE);
			dest.writeString(PROACCTYPE);
			dest.writeString(ISAPPOINT);
			dest.writeString(ACCSIGN);
			dest.writeString(RECACCNAME);
			dest.writeString(RCVTGFI);
			dest.writeString(ACCPHONE);
			dest.writeString(ALIAS);
			dest.writeString(ISSELF);
			dest.writeString(RECACCPH);
			dest.writeString(OPENDATE);
			// RECADRESSID and RECPROVINCEID are written here, after OPENDATE, not next to
			// RECADRESS and RECPROVINCE where they are declared. The reader relies on this
			// position.
			dest.writeString(RECADRESSID);
			dest.writeString(RECPROVINCEID);
			dest.writeString(RECACCNOEDIT);
			dest.writeString(clienttype);
			// letter and BANKID are the last two entries; the creator reads them last as well.
			dest.writeString(letter);
			dest.writeString(BANKID);
	    }
	 /**
	     * Get ACCTYPE_Show
	     * 
	     * @return ACCTYPE_Show 收方账户类型
	     */
	    public String getACCTYPE_Show() {
	        return ACCTYPE_Show;
	    }

	    /**
	     * Set ACCTYPE_Show
	     * 
	     * @param args_ACCTYPE_Show
	     *            收方账户类型
	     */
	    public void setACCTYPE_Show(String args_ACCTYPE_Show) {
	        ACCTYPE_Show = args_ACCTYPE_Show;
	    }
	    
	    

	  
		/**
		 * letter is only stored, set and parcelled. compareTo works out the initial from
		 * RECACCNAME itself and never reads this field.
		 */
		public String getLetter() {
			return letter;
		}

		public void setLetter(String letter) {
			this.letter = letter;
		}

		/**
	     * Get RECACCNOEDIT
	     * 
	     * @return RECACCNOEDIT RECACCNOEDIT
	     */
	    public String getRECACCNOEDIT() {
	        return RECACCNOEDIT;
	    }

	    /**
	     * Set RECACCNOEDIT
	     * 
	     * @param args_RECACCNOEDIT
	     *            RECACCNOEDIT
	     */
	    public void setRECACCNOEDIT(String args_RECACCNOEDIT) {
	        RECACCNOEDIT = args_RECACCNOEDIT;
	    }

	    
	    /**
	     * Get RECADRESSID
	     * 
	     * @return RECADRESSID RECADRESSID
	     */
	    public String getRECADRESSID() {
	        return RECADRESSID;
	    }

	    /**
	     * Set RECADRESSID
	     * 
	     * @param args_RECADRESSID
	     *            RECADRESSID
	     */
	    public void setRECADRESSID(String args_RECADRESSID) {
	        RECADRESSID = args_RECADRESSID;
	    }
	    
	    /**
	     * Get RECPROVINCEID
	     * 
	     * @return RECPROVINCEID RECPROVINCEID
	     */
	    public String getRECPROVINCEID() {
	        return RECPROVINCEID;
	    }

	    /**
	     * Set RECPROVINCEID
	     * 
	     * @param args_RECPROVINCEID
	     *            RECPROVINCEID
	     */
	    public void setRECPROVINCEID(String args_RECPROVINCEID) {
	        RECPROVINCEID = args_RECPROVINCEID;
	    }
	    
	    /**
	     * Get OPENDATE
	     * 
	     * @return OPENDATE 开户时间
	     */
	    public String getOPENDATE() {
	        return OPENDATE;
	    }

	    /**
	     * Set OPENDATE
	     * 
	     * @param args_OPENDATE
	     *            开户时间
	     */
	    public void setOPENDATE(String args_OPENDATE) {
	        OPENDATE = args_OPENDATE;
	    }
		/**
	     * Get RECACCPH
	     * 
	     * @return RECACCPH 收方电话
	     */
	    public String getRECACCPH() {
	        return RECACCPH;
	    }

	    /**
	     * Set RECACCPH
	     * 
	     * @param args_RECACCPH
	     *            收方电话
	     */
	    public void setRECACCPH(String args_RECACCPH) {
	        RECACCPH = args_RECACCPH;
	    }
	    
	    
		/**
	     * Get ALIAS
	     * 
	     * @return ALIAS 收方别名
	     */
	    public String getALIAS() {
	        return ALIAS;
	    }

	    /**
	     * Set ALIAS
	     * 
	     * @param args_ALIAS
	     *            收方别名
	     */
	    public void setALIAS(String args_ALIAS) {
	        ALIAS = args_ALIAS;
	    }
	    
	    
		public String getISSELF() {
			return ISSELF;
		}

		public void setISSELF(String iSSELF) {
			ISSELF = iSSELF;
		}
	    
	    
	    
	    /**
	     * Get RECACCNO_Show
	     * 
	     * @return RECACCNO_Show 收方账号
	     */
	    public String getRECACCNO_Show() {
	        return RECACCNO_Show;
	    }

	    /**
	     * Set RECACCNO_Show
	     * 
	     * @param args_RECACCNO_Show
	     *            收方账号
	     */
	    public void setRECACCNO_Show(String args_RECACCNO_Show) {
	        RECACCNO_Show = args_RECACCNO_Show;
	    }
	    
	    /**
	     * Get RECADRESS
	     * 
	     * @return RECADRESS 收方地址
	     */
	    public String getRECADRESS() {
	        return RECADRESS;
	    }

	    /**
	     * Set RECADRESS
	     * 
	     * @param args_RECADRESS
	     *            收方地址
	     */
	    public void setRECADRESS(String args_RECADRESS) {
	        RECADRESS = args_RECADRESS;
	    }

	    /**
	     * Get RECACCNO
	     * 
	     * @return RECACCNO 收方账号
	     */
	    public String getRECACCNO() {
	        return RECACCNO;
	    }

	    /**
	     * Set RECACCNO
	     * 
	     * @param args_RECACCNO
	     *            收方账号
	     */
	    public void setRECACCNO(String args_RECACCNO) {
	        RECACCNO = args_RECACCNO;
	    }

	    /**
	     * Get RECPROVINCE
	     * 
	     * @return RECPROVINCE 收方户归属地
	     */
	    public String getRECPROVINCE() {
	        return RECPROVINCE;
	    }

	    /**
	     * Set RECPROVINCE
	     * 
	     * @param args_RECPROVNCE
	     *            收方户归属地
	     */
	    public void setRECPROVINCE(String args_RECPROVNCE) {
	        RECPROVINCE = args_RECPROVNCE;
	    }
	    
	    
	    /**
	     * Get CURRTYPE
	     * 
	     * @return CURRTYPE 账户币种
	     */
	    public String getCURRTYPE() {
	        return CURRTYPE;
	    }

	    /**
	     * Set CURRTYPE
	     * 
	     * @param args_CURRTYPE
	     *            账户币种
	     */
	    public void setCURRTYPE(String args_CURRTYPE) {
	        CURRTYPE = args_CURRTYPE;
	    }
	    
	
	    
	    /**
	     * Get BRANCHNO
	     * 
	     * @return BRANCHNO 收方分行/中心
	     */
	    public String getBRANCHNO() {
	        return BRANCHNO;
	    }

	    /**
	     * Set BRANCHNO
	     * 
	     * @param args_BRANCHNO
	     *            收方分行/中心
	     */
	    public void setBRANCHNO(String args_BRANCHNO) {
	        BRANCHNO = args_BRANCHNO;
	    }
	    
	    /**
	     * Get BRANCHNAME
	     * 
	     * @return BRANCHNAME BRANCHNAME
	     */
	    public String getBRANCHNAME() {
	        return BRANCHNAME;
	    }

	    /**
	     * Set BRANCHNAME
	     * 
	     * @param args_BRANCHNAME
	     *            BRANCHNAME
	     */
	    public void setBRANCHNAME(String args_BRANCHNAME) {
	        BRANCHNAME = args_BRANCHNAME;
	    }
	    
	    /**
	     * Get MEMO
	     * 
	     * @return MEMO 备注
	     */
	    public String getMEMO() {
	        return MEMO;
	    }

	    /**
	     * Set MEMO
	     * 
	     * @param args_MEMO
	     *            备注
	     */
	    public void setMEMO(String args_MEMO) {
	        MEMO = args_MEMO;
	    }
	    
	    /**
	     * Get RCVNODE
	     * 
	     * @return RCVNODE 收方节点
	     */
	    public String getRCVNODE() {
	        return RCVNODE;
	    }

	    /**
	     * Set RCVNODE
	     * 
	     * @param args_RCVNODE
	     *            收方节点
	     */
	    public void setRCVNODE(String args_RCVNODE) {
	        RCVNODE = args_RCVNODE;
	    }
	    
	    
	    /**
	     * Get PROACCTYPE
	     * 
	     * @return PROACCTYPE 收方账户产品
	     */
	    public String getPROACCTYPE() {
	        return PROACCTYPE;
	    }

	    /**
	     * Set PROACCTYPE
	     * 
	     * @param args_PROACCTYPE
	     *            PROACCTYPE
	     */
	    public void setPROACCTYPE(String args_PROACCTYPE) {
	        PROACCTYPE = args_PROACCTYPE;
	    }

	    /**
	     * Get ISAPPOINT
	     * 
	     * @return ISAPPOINT 是否指定本行-20
	     */
	    public String getISAPPOINT() {
	        return ISAPPOINT;
	    }

	    /**
	     * Set ISAPPOINT
	     * 
	     * @param args_ISAPPOINT
	     *            是否指定本行-20
	     */
	    public void setISAPPOINT(String args_ISAPPOINT) {
	        ISAPPOINT = args_ISAPPOINT;
	    }
	    
	    
	    /**
	     * Get ACCSIGN
	     * 
	     * @return ACCSIGN 账户序号-20
	     */
	    public String getACCSIGN() {
	        return ACCSIGN;
	    }

	    /**
	     * Set ACCSIGN
	     * 
	     * @param args_ACCSIGN
	     *            账户序号-20
	     */
	    public void setACCSIGN(String args_ACCSIGN) {
	        ACCSIGN = args_ACCSIGN;
	    }
	
	    
	    /**
	     * Get RECACCNAME
	     * 
	     * @return RECACCNAME 收方户名
	     */
	    public String getRECACCNAME() {
	        return RECACCNAME;
	    }

	    /**
	     * Set RECACCNAME
	     * 
	     * @param args_RECACCNAME
	     *            收方户名
	     */
	    public void setRECACCNAME(String args_RECACCNAME) {
	        RECACCNAME = args_RECACCNAME;
	    }
	    
	    
	    /**
	     * Get RCVTGFI
	     * 
	     * @return RCVTGFI 收方资金组织机构代码
	     */
	    public String getRCVTGFI() {
	        return RCVTGFI;
	    }

	    /**
	     * Set RCVTGFI
	     * 
	     * @param args_RCVTGFI
	     *            收方资金组织机构代码
	     */
	    public void setRCVTGFI(String args_RCVTGFI) {
	        RCVTGFI = args_RCVTGFI;
	    }
	  	    
	    /**
	     * Get ACCPHONE
	     * 
	     * @return ACCPHONE 收方账号通知手机号
	     */
	    public String getACCPHONE() {
	        return ACCPHONE;
	    }

	    /**
	     * Set ACCPHONE
	     * 
	     * @param args_ACCPHONE
	     *            收方账号通知手机号
	     */
	    public void setACCPHONE(String args_ACCPHONE) {
	        ACCPHONE = args_ACCPHONE;
	    }
	     
	    
	    /**
	     * @return the cREATOR
	     */
		public static Parcelable.Creator<Pagee> getCreator() {
	        return CREATOR;
	    }
	    
	    /**
	     * Get BANKID
	     * 
	     * @return BANKID 银行编号
	     */
	    public String getBANKID() {
	        return BANKID;
	    }

	    /**
	     * Set BANKID
	     * 
	     * @param args_BANKID
	     *            银行编号
	     */
	    public void setBANKID(String args_BANKID) {
	        BANKID = args_BANKID;
	    }
		/**
		 * The text lists every field except clienttype, letter and BANKID.
		 */
		@Override
		public String toString() {
			return "Pagee [ACCTYPE_Show=" + ACCTYPE_Show + ", RECACCNO_Show=" + RECACCNO_Show + ", RECADRESS="
					+ RECADRESS + ", RECADRESSID=" + RECADRESSID + ", RECACCNO=" + RECACCNO + ", RECPROVINCE="
					+ RECPROVINCE + ", RECPROVINCEID=" + RECPROVINCEID + ", CURRTYPE=" + CURRTYPE + ", BRANCHNO="
					+ BRANCHNO + ", BRANCHNAME=" + BRANCHNAME + ", MEMO=" + MEMO + ", RCVNODE=" + RCVNODE
					+ ", PROACCTYPE=" + PROACCTYPE + ", ISAPPOINT=" + ISAPPOINT + ", ACCSIGN=" + ACCSIGN
					+ ", RECACCNAME=" + RECACCNAME + ", RCVTGFI=" + RCVTGFI + ", ACCPHONE=" + ACCPHONE + ", ALIAS="
					+ ALIAS + ", ISSELF=" + ISSELF + ", RECACCPH=" + RECACCPH + ", OPENDATE=" + OPENDATE
					+ ", RECACCNOEDIT=" + RECACCNOEDIT + "]";
		}

		public String getClienttype() {
			return clienttype;
		}

		public void setClienttype(String clienttype) {
			this.clienttype = clienttype;
		}

		// 按收方户名拼音首字母排序
		@Override
		public int compareTo(Pagee another) {
			// Orders payees by the first character of the initials PingYinUtil gives for
			// RECACCNAME, ignoring case. Both names must be non-empty to be compared.
			boolean empty = TextUtils.isEmpty(getRECACCNAME());
			boolean anotherEmpty = TextUtils.isEmpty(another.getRECACCNAME());
			if(!empty&&!anotherEmpty){
				// Only the first initial counts. If the converter returned "zs" and "LS", the
				// compared strings are "z" and "L", and this payee sorts after the other.
				return PingYinUtil.converterToFirstSpell(getRECACCNAME()).substring(0,1).compareToIgnoreCase(PingYinUtil.converterToFirstSpell(another.getRECACCNAME()).substring(0,1)); 
			}
			// Payees with an empty name sort after all named payees. Two empty names, or two names
			// with the same initial, give 0. With a stable sort such as Collections.sort, those
			// payees keep their incoming order.
			return empty == anotherEmpty ? 0 : (empty ? 1 : -1);
		}

		/**
		 * Hashes only ACCPHONE, ALIAS, BANKID, BRANCHNAME, BRANCHNO, RECACCNO and RECACCNO_Show.
		 * equals compares all of these, so equal payees always hash alike. Any field added here
		 * must also be compared in equals.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Standard 31-multiplier fold; a null field contributes 0.
			result = prime * result + ((ACCPHONE == null) ? 0 : ACCPHONE.hashCode());
			result = prime * result + ((ALIAS == null) ? 0 : ALIAS.hashCode());
			result = prime * result + ((BANKID == null) ? 0 : BANKID.hashCode());
			result = prime * result + ((BRANCHNAME == null) ? 0 : BRANCHNAME.hashCode());
			result = prime * result + ((BRANCHNO == null) ? 0 : BRANCHNO.hashCode());
			result = prime * result + ((RECACCNO == null) ? 0 : RECACCNO.hashCode());
			result = prime * result + ((RECACCNO_Show == null) ? 0 : RECACCNO_Show.hashCode());
			return result;
		}

		/**
		 * Two payees are equal when the seven hashed fields and ACCTYPE_Show all match, with null
		 * equal only to null. Name, memo, province and the remaining fields are ignored.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Exact class match, so an instance of a subclass never equals a plain Pagee.
			if (getClass() != obj.getClass())
				return false;
			Pagee other = (Pagee) obj;
			if (ACCPHONE == null) {
				if (other.ACCPHONE != null)
					return false;
			} else if (!ACCPHONE.equals(other.ACCPHONE))
				return false;
			if (ALIAS == null) {
				if (other.ALIAS != null)
					return false;
			} else if (!ALIAS.equals(other.ALIAS))
				return false;
			if (BANKID == null) {
				if (other.BANKID != null)
					return false;
			} else if (!BANKID.equals(other.BANKID))
				return false;
			if (BRANCHNAME == null) {
				if (other.BRANCHNAME != null)
					return false;
			} else if (!BRANCHNAME.equals(other.BRANCHNAME))
				return false;
			if (BRANCHNO == null) {
				if (other.BRANCHNO != null)
					return false;
			} else if (!BRANCHNO.equals(other.BRANCHNO))
				return false;
			if (RECACCNO == null) {
				if (other.RECACCNO != null)
					return false;
			} else if (!RECACCNO.equals(other.RECACCNO))
				return false;
			if (RECACCNO_Show == null) {
				if (other.RECACCNO_Show != null)
					return false;
			} else if (!RECACCNO_Show.equals(other.RECACCNO_Show))
				return false;
			// ACCTYPE_Show is compared but not hashed. Payees that differ only here share a hash
			// code but are still unequal.
			if (ACCTYPE_Show == null) {
				if (other.ACCTYPE_Show != null)
					return false;
			} else if (!ACCTYPE_Show.equals(other.ACCTYPE_Show))
				return false;
			return true;
		} 
}
