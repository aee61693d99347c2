/*
 * Holds a message envelope and converts it to and from JSON with org.json. The envelope carries a
 * package flag, an error code and text, a CRC and a nested CBDataPackage. The PackageConfig and
 * KeyProvider given at construction are passed on to each CBDataPackage the envelope creates,
 * whether lazily in getDataPackage or while parsing.
 */
package com.lanvelix.cbframework.security;

import com.lanvelix.cbframework.common.exception.CBParseException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CBComPackage implements Serializable {
	private CBDataPackage dataPackage;
	private int errCode = 0;
	private String errMsg = null;
	private int crc;
	private int pkgFlag;
	private PackageConfig packageInfo;
    private KeyProvider keyProvider;
//--------------------public method-------------------------------------------------------------------

    public CBComPackage(PackageConfig packageInfo, KeyProvider keyProvider) {
        this.packageInfo = packageInfo;
        this.keyProvider = keyProvider;
        errCode = 0;
        errMsg = "";
        // Status 1 gives pkgFlag 0 and any other status gives 1; with a null config pkgFlag keeps
        // its default of 0.
        if (packageInfo != null)
            this.pkgFlag = packageInfo.getStatus() == 1 ? 0 : 1;
    }

	public String toJson() {
		JSONObject json = new JSONObject();
		
		// dataPackage is omitted while none has been created; a JSONException is printed and the
		// fields put before it are still returned.
		try {
			json.put("pkgFlag",pkgFlag);
			json.put("errCode",errCode);
			json.put("errMsg",errMsg);
			if(dataPackage!=null){
				json.put("dataPackage",dataPackage.toJson());
			}
			json.put("crc",crc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		return json.toString();
	}

	public void setError(int errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public void parse(String json) throws CBParseException {
		try{
			parseJson(new JSONObject(json));
		}catch(Exception e){
			// Any failure, including malformed JSON text, surfaces as CBParseException.
			throw new CBParseException(e, "");
		}
	}

    public void parseJson(JSONObject json) throws CBParseException {
        try {
            // getJSONObject throws when dataPackage is missing, so such input is rejected before
            // any field changes.
            JSONObject dataPkgJson = json.getJSONObject("dataPackage");
            // optInt yields 0 for absent keys, while errMsg keeps its current value unless the key
            // is present.
            this.pkgFlag = json.optInt("pkgFlag");
            this.errCode = json.optInt("errCode");
            if(json.has("errMsg")) {
            	this.errMsg = json.getString("errMsg");
            }
            // A data package that already exists is left as is and is not re-parsed from this
            // JSON.
            if (dataPackage == null) {
            	this.dataPackage = new CBDataPackage(packageInfo, keyProvider);
                dataPackage.parseJson(dataPkgJson);
            }
        } catch (Exception e) {
            throw new CBParseException(e, "");
        }
    }

	public CBDataPackage getDataPackage() {
		// Creates an empty data package on first access and returns that same instance afterwards.
		if (dataPackage == null)
			this.dataPackage = new CBDataPackage(packageInfo, keyProvider);

		return this.dataPackage;
	}
}
