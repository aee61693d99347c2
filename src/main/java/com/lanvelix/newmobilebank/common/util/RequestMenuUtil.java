package com.lanvelix.newmobilebank.common.util;

import com.lanvelix.newmobilebank.bean.RequestMenuInfo;

import java.util.List;

/** 
 * @title 菜单工具类
 */
public class RequestMenuUtil
{
    private static List<RequestMenuInfo> menuList;

    private static final String PEMBNQML = "PEMBNQML";

    /** 
     * @title: requestAllMenu
     * @description: 获取全部菜单
     * @return List<RequestMenuInfo>
     */
    public static List<RequestMenuInfo> requestAllMenu(){

        // This always returns null, so callers must handle a null list.
        return null;
    }
    
    /** 
     * @title: requestMenuBySeriesNo
     * @description: 根据手机银行区域代码获取菜单
     * @return List<RequestMenuInfo>
     */
    public static List<RequestMenuInfo> requestMenuBySeriesNo(String seriesNo)
    {
        // This always returns null whatever seriesNo is.
        return null;
    }
    
    /** 
     * @title: requestMenuByFatherId
     * @description: 根据父菜单id获取子菜单信息
     * @return List<RequestMenuInfo>
     */
    public static List<RequestMenuInfo> requestMenuByFatherId(String fatherId)
    {
        
        // This always returns null whatever fatherId is.
        return null;
    }

}
