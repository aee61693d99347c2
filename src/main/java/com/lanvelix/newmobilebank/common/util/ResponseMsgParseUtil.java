/*
 * Builds user-facing error texts from a server JSON response, reading fields through
 * Util.getjsonObj. getErrMsg starts from RETMSG and swaps in a fixed text for a few BSNRSN or
 * RETCODE codes. It hands the PEMB151 case to passwordIsError, which counts failed logins.
 * privateIssueIsError counts failed answers the same way, and isPwdErrorCode tests the code held
 * in a ResponseInfo.
 */
package com.lanvelix.newmobilebank.common.util;

import android.text.TextUtils;

import com.lanvelix.newmobilebank.bean.ResponseInfo;

import org.json.JSONObject;

public class ResponseMsgParseUtil
{

    /** 
     * @title: 获取返回错误信息
     * @param jsonResponse
     * @return String
     */
    public static String getErrMsg(JSONObject jsonResponse){
        String errMsg = "";
        errMsg = Util.getjsonObj(jsonResponse, "RETMSG");
        // BSNRSN is trimmed before each comparison, so padded codes still match; codes not listed
        // here keep the RETMSG text.
        if(!"PEMB151".equals(Util.trim(Util.getjsonObj(jsonResponse, "BSNRSN"))))
        {
        	if ("MBSM042".equals(Util.trim(Util.getjsonObj(jsonResponse, "BSNRSN"))) || "MBSM042".equals(Util.trim(Util.getjsonObj(jsonResponse, "RETCODE")))){
        		errMsg = "您的登录密码当日连续输错3次，用户已被锁定，请明日再试。";
			}
        	else if ("PESC012".equals(Util.trim(Util.getjsonObj(jsonResponse, "BSNRSN"))))
        	{
        		errMsg = "非登录时间，请您在登录时间内进行登录。";
			}
        	else if ("PESC011".equals(Util.trim(Util.getjsonObj(jsonResponse, "BSNRSN"))))
        	{
        		errMsg = "非登录日期，请您在登录日期内进行登录。";
			}
        }
        else
        {
        	errMsg = passwordIsError(jsonResponse);
        }
        return errMsg;
    }
    
    /** 
     * @title: 输入用户名或密码不正确时的提示信息
     * @param jsonResponse
     * @return String
     */
    public static String passwordIsError(JSONObject jsonResponse){
        String errMsg = "";
        // Defaults to 1 when FAILEDLGNNM is empty, which with a limit of 3 gives the text for 1
        // wrong and 2 left.
        Integer failCountToday = 1;//当天输入错误次数
        int maxFailCount = 3;
        if (!TextUtils.isEmpty(Util.getjsonObj(jsonResponse, "FAILEDLGNNM")))
        {
            failCountToday = Integer.parseInt(Util.getjsonObj(jsonResponse,
                    "FAILEDLGNNM"));
        }
        
        // 获取剩余可登录的次数
       int canLogiNum = maxFailCount - failCountToday ;
       // Example: FAILEDLGNNM "2" gives 2 wrong and 1 left.
       errMsg = String.format("您输入的用户名或密码错误，您已经输错%s次，您还可以输入%s次。" , failCountToday+"" , canLogiNum+"");
       // At 3 or more the count text is replaced by the freeze message, so a zero or negative
       // remainder is never shown.
       if (failCountToday >= 3)
       {
           
           errMsg = "您已经连续输错3次，手机银行将冻结。请明天再次登录手机银行";
       }
        
        return errMsg;
    }   
    
    /**
     * 是否是密码错误码
     * @param response
     * @return
     */
    public static boolean isPwdErrorCode(ResponseInfo response){
        // True only for these two response codes.
        if("UU02024".equals(response.getRespCode()) || "UU02001".equals(response.getRespCode())){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * 私密信息回答错误的提示信息
     *
     * @param jsonResponse
     * @return String
     */
    public static String privateIssueIsError(JSONObject jsonResponse)
    {
        String errMsg = "";
        // 获取当天错误次数
        Integer failCountToday = 0;
        // With no TODAYFAILANSWERNO the count is 0 and the text offers 5 tries; a value of "2"
        // offers 3.
        if (!TextUtils.isEmpty(Util.getjsonObj(jsonResponse,
                "TODAYFAILANSWERNO")))
        {
            failCountToday = Integer.parseInt(Util.getjsonObj(jsonResponse,
                    "TODAYFAILANSWERNO"));
        }
        // 获取剩余可回答的次数
        Integer canAnswerNum = 5;
        canAnswerNum = canAnswerNum - failCountToday;
        errMsg = String.format("回答错误，还可以再回答%s次!", canAnswerNum);
        return errMsg;
    }
}
