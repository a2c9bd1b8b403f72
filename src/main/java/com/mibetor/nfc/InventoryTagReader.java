/*
 * Checks an NFC-V tag and then reads two of its memory blocks, reporting problems to a caller's
 * Handler. inventory chooses the check from the tag id, calling readCid or readRandom; each helper
 * connects, sends one command with up to two attempts and returns the reply as hex. At most one
 * error is kept in a local map under the key errorMsg, and sendErrorMessage posts its stored
 * resource id as the Handler message code.
 */
package com.mibetor.nfc;

import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.norrenor.android.ByteConstants;
import com.norrenor.android.R;
import com.mibetor.utils.NetUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;


/**
 * Reader for Inventory tag.
 */
public final class InventoryTagReader {

    /** Tag for logging */
    public static final String LOG_TAG = "InventoryTag";



	private static int sequence = 0;
    public static final byte[] emptyBytesA = new byte[] {
    };
    public static final byte[] emptyBytesB = new byte[] {
    };
    public static final byte[] emptyBytesC = new byte[] {
    };
    

    /**
     * Read information (id and user data) from the tag after checking it.
     * @param tag The tag to read
     * @param id The read id
     * @param data The read user data
     * @param handler Handler that receives the error message, if any
     * @return 1 if the data was read, 2 if reading the data failed, 0 if the tag check failed
     */
    public static int inventory(Tag tag, String[] id, String[] data, Handler handler) {
    	
    	Map<String, Integer> errors = new HashMap();
    	String sId = NetUtils.toHexString(tag.getId());
    	// Reads the two hex characters from length-8 to length-6 as one byte; for
    	// "0123456733ABCDEF" that is "33", which selects the readCid path. A hex id shorter than
    	// eight characters makes substring throw.
    	boolean isDna = (Integer.valueOf(sId.substring(sId.length()-8,sId.length()-6), 16) == 0x33);
    	boolean isChecked = true;
    	if(isDna){
    		String cid = readCid(tag);
    		// A null cid fails the check with the same error id as a rejected one.
    		if(cid!=null){
    			isChecked = cid.startsWith("");
    			if(!isChecked && !hasErrors(errors))errors.put("errorMsg", R.id.readCID_faild);
    		}else{
    			isChecked = false;
    			if(!hasErrors(errors))errors.put("errorMsg", R.id.readCID_faild);
    		}
    	}else{
    		String random = readRandom(tag);
    		if(TextUtils.isEmpty(random)) {
    			isChecked = false;
    			if(!hasErrors(errors))errors.put("errorMsg", R.id.readRandom_faild);
    		}
    	}
    	
    	if(isChecked){
	        NfcV  nfcvTag = NfcV.get(tag);
	        // Two header bytes followed by a block number that is filled in before each
	        // transceive.
	        byte[] cmd = { ByteConstants.READ_BLOCK_HEADER[0], ByteConstants.READ_BLOCK_HEADER[1], 0 };
	        byte[] result = new byte[0];
			byte[] result1 = new byte[] {};
			boolean failed = true;
			int attemptNum = 0;
	
  			// The post-increment compares before counting, so attempts 0 and 1 run and the third
  			// test stops the loop.
  			while(failed && attemptNum++<2){
  	            try {
  	            	if(!nfcvTag.isConnected())
  	            		nfcvTag.connect();
  	              
  					// Block 26 then block 27; if 27 fails after 26 succeeded, the retry reads both
  					// again.
  					cmd[2] = (byte)26;
  			        result = nfcvTag.transceive(cmd);
  					cmd[2] = (byte)27;
  					result1 = nfcvTag.transceive(cmd);
  	              failed = false;
  	            } catch (IOException e) {
  	            	failed = true;
  	              Log.e(LOG_TAG, "Problem communicating with tag ： " + e.getMessage());
  	            }
  			}
  			try {
  				nfcvTag.close();
  			} catch (IOException e) {
  			}
            // No error was stored on any path that reaches here, so sendErrorMessage posts nothing
            // and only the return value reports the failure.
            if(failed){
  	          sendErrorMessage(errors, handler);
  	          return 2;
  			}
    
           // Callers must pass id and data arrays with at least one element; results go in element
           // zero.
           id[0] = ""; // set empty
          // data holds the hex of block 26 followed by the hex of block 27.
          data[0] = NetUtils.toHexString(result);
          data[0] += NetUtils.toHexString(result1);
          sendErrorMessage(errors, handler);
          return 1;
    	}
    	sendErrorMessage(errors, handler);
    	return 0;
    }

    private static Boolean hasErrors(Map errors) {
    	
    	return errors.size() != 0;
	}
    
    private static String readRandom(Tag tag) {
    	NfcV nfcVTag = NfcV.get(tag);
    	byte[] cmd = new byte[] {};
    	byte[]  result = new byte[0];
		boolean failed = true;
		int attemptNum = 0;
		String errorMesg = null;
		
		// Up to two attempts; after a failure the tag is closed and the thread sleeps 160 ms
		// before retrying. If both fail, the hex of the zero-length initial result is returned.
		while(failed && attemptNum++<2){
    	try {
        	if(!nfcVTag.isConnected())
        		nfcVTag.connect();

            result = nfcVTag.transceive(cmd);

			nfcVTag.close();
            failed = false;
		} catch (Exception e) {
          Log.e(LOG_TAG, "[readRandom]Problem communicating with tag" + attemptNum +"" + e.getMessage());
          try {
              if(nfcVTag.isConnected())
                  nfcVTag.close();
            Thread.sleep(160);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
			if(errorMesg == null)
              errorMesg = e.getMessage();
          else
        		continue;
		}
		}
		return NetUtils.toHexString(result);
	}


    /**
     * Posts only when the errorMsg key is present, parsing the stored value's string form into the
     * message code; the handler is used only then.
     */
    private static void sendErrorMessage(Map errors, Handler handler) {
		Set keys = errors.keySet();
		if(keys == null || !keys.contains("errorMsg"))
			return;
		else
			handler.obtainMessage(Integer.parseInt(errors.get("errorMsg").toString())).sendToTarget();
	}

	/**
	 * Same connect, retry and sleep sequence as readRandom, differing only in its log text.
	 */
	private static String readCid(Tag tag) {
    	NfcV nfcVTag = NfcV.get(tag);
    	byte[] cmd = new byte[] {};
    	byte[]  result = new byte[0];
		boolean failed = true;
		int attemptNum = 0;
		String errorMesg = null;
		
		while(failed && attemptNum++<2){
    	try {
        	if(!nfcVTag.isConnected())
        		nfcVTag.connect();

            result = nfcVTag.transceive(cmd);

			nfcVTag.close();
            failed = false;
		} catch (Exception e) {
          Log.e(LOG_TAG, "[readCid]Problem communicating with tag ： " + e.getMessage());
          try {
              if(nfcVTag.isConnected())
                  nfcVTag.close();
            Thread.sleep(160);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
			if(errorMesg == null)
              errorMesg = e.getMessage();
          else
        		continue;
		}
		}
		return NetUtils.toHexString(result);
    }

}
