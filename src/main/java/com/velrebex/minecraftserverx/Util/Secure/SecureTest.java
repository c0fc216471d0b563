package com.velrebex.minecraftserverx.Util.Secure;

import com.alibaba.fastjson.JSONArray;

public class SecureTest
{
    public static boolean isSocketReceiveDataSecure(String data)
    {
        // True only when data parses as a non-empty JSON array whose first element is a JSON
        // object. fastjson reports text that is not such an array with unchecked exceptions.
        try
        {
            if (data == null || data.equalsIgnoreCase("") || !data.contains("[") || !data.contains("]") || JSONArray.parseArray(data) == null || JSONArray.parseArray(data).size() == 0 || JSONArray.parseArray(data).getJSONObject(0).toJSONString().equalsIgnoreCase(""))
            {
                return false;
            } else {
                return true;
            }
        }
        catch (RuntimeException e)
        {
            return false;
        }
    }
}
