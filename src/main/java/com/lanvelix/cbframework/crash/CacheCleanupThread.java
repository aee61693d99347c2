/*
 * Posts a stored crash report request to the report URL on its own thread. It deletes the cache
 * file only when the reply parses as JSON that JsonBusiness counts as a success. A reply that
 * fails to parse is logged and the file is kept.
 */
package com.lanvelix.cbframework.crash;

import com.lanvelix.cbframework.common.util.JsonBusiness;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.security.CBComPackage;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class CacheCleanupThread extends Thread
{
    final CrashReporter manager;
    private final JSONObject request;
    private final File       cacheFile;
    
    CacheCleanupThread(CrashReporter manager, JSONObject request, File cacheFile)
    {
        super();
    
        this.manager= manager;
        this.request= request;
        this.cacheFile= cacheFile;
    }
    
    @Override
    public void run()
    {
        super.run();
        
        JSONObject json= new JSONObject();
        
        CBComPackage cbcp= CBCommunicationHelper.businessRequest(CrashReporter.reportUrl, request);
        
        try
        {
            // The reply bytes are turned into text with the platform default charset before
            // parsing.
            json= new JSONObject(new String(cbcp.getDataPackage().getData()));
            
            if (json != null && JsonBusiness.isSuccessResult(json))
            {
                if (cacheFile.exists())
                {
                    cacheFile.delete();
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
