/*
 * Requests a random value from the server on a background thread and reports the outcome to a
 * Handler. doInBackground sends one GET with five-second timeouts. A decoded body starting with
 * 500, or an empty body, posts Random_Failed and clears NfcMainView.enabled, while any other body
 * posts Random_Success with the text. I/O failures are counted in static fields across runs, so
 * only the second failure in a row posts a timeout message.
 */
package com.mibetor.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norrenor.android.NfcMainView;
import com.norrenor.android.R;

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

/**
 * 随机数数据请求
 * 
 *
 */
public final class RandomQueryTask extends AsyncTask
{
	private Handler handler;
	private String url;
	private String uid;
	private String jmuii;
	private String uii;
	private String dna;
	private String mobile;
	private String coordinate;
	private String address;
	private String terminalCode;
	private String osName;
	private String reverseUid;
	private String randomValue;
	private String token;

	/**
	 * Static and shared by all instances: retryCount counts failed runs in a row, and done marks
	 * that the last run ended with an answer or a reported failure.
	 */
	private static int retryCount = 0;
	private static boolean done = false;

	/**
	 * 构造随机数数据请求
	 * @param handler
	 * @param server
	 */
	public RandomQueryTask( Handler handler, String server )
	{
		this.handler = handler;

		this.url = "http://" + server + "/maotaiearweb/randomreq";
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
		String rtnmsg = "";

		String logRequest = "httpUrl=" + this.url +
				"?uid=" + this.uid +
				"&jmuii=" + this.jmuii +
				"&uii=" + this.uii +
				"&dna=" + this.dna +
				"&mobile=" + this.mobile +
				"&coordinate=" + this.coordinate +
				"&address=" + this.address +
				"&os=" + this.osName +
				"&tc=" + this.terminalCode + 
				"&random=" + this.randomValue + 
				"&token=" + this.token +
				"&reverseUid=" + this.reverseUid;

		// Only an answer or a reported failure starts the count anew; a request after a failure
		// that was not reported counts on from it.
		if( done )
		{
			retryCount = 0;
		}
		done = false;

		String httpUrl = this.url;
		URL requestUrl = null;
		try 
		{
			requestUrl = new URL( httpUrl );
		}
		catch( MalformedURLException e1 )
		{
			Log.e( "MobileQuery", "MalformedURLException" );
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
				// A status other than 200 leaves responseData empty and so takes the empty-body
				// branch below.
				if( httpResponse.getStatusLine().getStatusCode() == 200)
				{
					HttpEntity entity = httpResponse.getEntity();

					responseData = EntityUtils.toString( entity );
				}

				msg = new Message();
				if( responseData.equals( "" ) == false )
				{
					//对返回的数据进行utf-8解码
					rtnmsg = URLDecoder.decode(responseData,"UTF-8");

					// In this branch msg.obj stays null, so the Handler gets Random_Failed without
					// text.
					if( rtnmsg.startsWith( "500" ) )
					{
						NfcMainView.enabled = false;

						msg.what = R.id.Random_Failed;
					}
					else
					{
						msg.what = R.id.Random_Success;
						msg.obj = rtnmsg;
					}
				}
				else
				{
					NfcMainView.enabled = false;

					msg.what = R.id.Random_Failed;
					msg.obj = "读取的内容为NULL";
				}

				this.handler.sendMessage( msg );
				done = true;
			}
			catch( IOException e )
			{
				// Trace: the first run fails, retryCount becomes 1, nothing is posted and done
				// stays false. The next run keeps the count, fails again and reaches 2, then posts
				// Http_TimeOut and sets done, so the run after that starts from 0.
				errNo = ++retryCount;
				if( errNo > 1 )
				{
					done = true;

					msg = new Message();
					msg.what = R.id.Http_TimeOut;
					msg.obj = "连接服务器超时，请稍后再试！";

					this.handler.sendMessage(msg);
				}

				Log.e("MobileQuery", "IOException");
			}
		}
		else
		{
			Log.e("MobileQuery", "Url NULL");
		}

		// Returns the static count as it stands; after an answer it can still be 1 when the run
		// before failed without a report, since the count is only reset at the start of a run.
		return retryCount;
	}

}
