/*
 * Lenient converters for XML text: each returns a default rather than failing on null, empty or
 * unparseable input.
 */
package com.huawei.mcs.cloud.parser;

import android.text.TextUtils;

public class ParseUtils
{
    /**
     * The text 1 gives true and 0 gives false; other text goes to Boolean.parseBoolean, which is
     * true only for true in any letter case, so yes gives false.
     */
    public static boolean parseBoolean(String value)
    {
        boolean result = false;
        
        if(!TextUtils.isEmpty(value))
        {
            if(TextUtils.equals(value, "1")) result = true;
            else if(TextUtils.equals(value, "0")) result = false;
            else 
            {
                try
                {
                     result = Boolean.parseBoolean(value);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        return result;
    }
    
    /**
     * Bad or empty text yields 0: 42 gives 42, 12a gives 0, and 3000000000 overflows int and gives
     * 0.
     */
    public static int parseInt(String value)
    {
        int result = 0;
        if(!TextUtils.isEmpty(value)) 
        {
            try
            {
                result = Integer.parseInt(value);
            }
            catch (NumberFormatException e)
            {
            }
        }
        return result;
    }
    
    /**
     * Same rules over the long range, so 3000000000 parses but 1.5 gives 0.
     */
    public static long parseLong(String value)
    {
        long result = 0;
        if(!TextUtils.isEmpty(value)) 
        {
            try
            {
                result = Long.parseLong(value);
            }
            catch (NumberFormatException e)
            {
            }
        }
        return result;
    }
}
