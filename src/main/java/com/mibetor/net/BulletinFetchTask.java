/*
 * Fetches the current notice from the server on a background thread and reports it to a Handler.
 * doInBackground sends one GET with five-second timeouts, URL-decodes the body and parses it as
 * JSON. When its flag is true, it posts a TagInfo carrying title, text and link text as a
 * NewBulletin message. An I/O failure posts a timeout message instead.
 */
package com.mibetor.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norrenor.android.R;
import com.norrenor.model.TagInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 公告数据请求
 * 
 *
 */
public final class BulletinFetchTask extends AsyncTask
{
	private Handler handler;
	private String url;
	/**
	 * Static, so shared by all instances; each run sets them back to false and 0 before
	 * requesting, so an earlier failure does not carry into the count.
	 */
	private static boolean done = false;
	private static int retryCount = 0;

	/**
	 * 构造公告数据请求
	 * @param handler
	 * @param server
	 */
	public BulletinFetchTask( Handler handler, String server )
	{
		this.handler = handler;

		this.url = "http://" + server + "/maotaiearweb/mobile.notice.mobile";
	}
	
	@Override
	protected final Object doInBackground( Object... args )
	{
		int errNo = 0;

		for( int i = 0; i < args.length; ++i )
		{
			if( args[i] == null )
			{
				args[i] = "";
			}
		}

		Message msg;
		Boolean rtnflag;

		done = false;
		retryCount = 0;

		TagInfo tag;

		String httpUrl = this.url;
		URL requestUrl = null;
		try 
		{
			requestUrl = new URL( httpUrl );
		}
		catch( MalformedURLException e1 )
		{
			Log.e( "BulletinRequest", "MalformedURLException" );
		}

		if( requestUrl != null )
		{
			HttpGet requestPost = new HttpGet( httpUrl );
			DefaultHttpClient httpClient;
			HttpResponse httpResponse;

			try 
			{
				String responseData = "";
				
				// 设置HTTP连接超时和Socket读取超时
				httpClient = new DefaultHttpClient();
				httpClient.getParams().setParameter( CoreConnectionPNames.CONNECTION_TIMEOUT, 5000 );
				httpClient.getParams().setParameter( CoreConnectionPNames.SO_TIMEOUT, 5000 );
		
				// 发送HttpGet请求
				httpResponse = httpClient.execute( requestPost );
				// Any status other than 200 leaves responseData empty, which sends no message at
				// all.
				if( httpResponse.getStatusLine().getStatusCode() == 200 )
				{
					HttpEntity entity = httpResponse.getEntity();

					responseData = EntityUtils.toString( entity );
				}
				
				msg = new Message();
				if( responseData.equals( "" ) == false )
				{
					//对返回的数据进行utf-8解码
					responseData = URLDecoder.decode( responseData, "UTF-8" );

					tag = new TagInfo();

					JSONObject jsObj = new JSONObject( responseData );
					rtnflag = jsObj.getBoolean( "flag" );

					// A false flag drops the notice silently, so the Handler only hears about a
					// true one.
					if( rtnflag )
					{
						tag.valid = rtnflag;
						tag.tagId = jsObj.getString( "title" );
						tag.tagType = jsObj.getString( "text" );
						tag.tagData = jsObj.getString( "urlText" );
					}
					else
					{
						tag = null;
					}
					
					if( tag != null )
					{
						msg.what = R.id.NewBulletin;
						msg.obj = tag;
						this.handler.sendMessage( msg );
					}
				}
				done = true;
			}
			catch( IOException e )
			{
				// After the reset at the start of the run this makes errNo 1, so the timeout
				// message is posted and 1 is returned.
				errNo = ++retryCount;
				// the notice is asked for once, so its first failure is reported
				if( errNo > 0 )
				{
					done = true;

					msg = new Message();
					msg.what = R.id.Http_TimeOut;
					msg.obj = "连接服务器超时，请稍后再试！";

					this.handler.sendMessage( msg );
				}
				
				Log.e( "BulletinRequest", "IOException" );
			}
			catch( Exception e )
			{
				Log.e( "BulletinRequest", "Exception" );
			}
		}
		else
		{
			Log.e( "BulletinRequest", "Url NULL" );
		}

		// Within one run this is 0 after a reply or a non-I/O error and 1 after an I/O failure.
		return retryCount;
	}

}
