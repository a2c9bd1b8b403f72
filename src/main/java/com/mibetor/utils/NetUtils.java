/*
 * Static helpers that resolve a host name to an address string and hex-encode byte arrays.
 */
package com.mibetor.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class NetUtils {

    public static boolean logEnabled  = true;  
    public static boolean randomFromServer  = true;  
      
    /**
     * Returns the textual address, or null when the name cannot be resolved.
     */
    public static String resolveHost(String hostName) {  
        InetAddress address = null;  
        String ip = "";  
        try {  
            address = InetAddress.getByName(hostName);  
            ip = address.getHostAddress();  
            return ip;
        } catch (UnknownHostException e) {  
            System.out.println("输入非法！");  
            
            return null;
        }  
    }  

    // Hex of every byte except the first
    public static String toHexString(byte[] b) {
	    StringBuffer buffer = new StringBuffer();
	    
    	if(b!=null)
    	{
	    	for (int i = 0; i < b.length; ++i) {
	    		if (i != 0)
	    		{
		    		// Integer.toHexString sign-extends, so a negative byte gives eight digits and
		    		// is cut to the last two: 0x80 gives FFFFFF80, kept as 80. For {0x01, 0x0A,
		    		// 0x80} the result is 0A80.
		    		String str = Integer.toHexString(b[i]).toUpperCase();
		    		if(str.length()<2)
		    			str = "0" + str;
		    		if(str.length()>2)
		    			str = str.substring(str.length()-2);		            
		    		buffer.append(str);
	    		}
	        }
		    return buffer.toString();
    	}
    	else
    		return "";
    }  
}
