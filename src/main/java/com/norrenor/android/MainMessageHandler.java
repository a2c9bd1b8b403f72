/*
 * Handles the messages that drive tag verification on the looper of the thread that created it:
 * startup, fetching a random challenge from the server, reading the tag, opening the verify or
 * query page, and reporting failures. The view's nfcEnabled flag is cleared while a random is
 * requested or a successful read is handed on, and most result messages set it again. Many failure
 * codes stamp a record type on the shared record writer and upload it. Timing and result entries
 * go into the one-way log before it is reported or uploaded.
 */
package com.norrenor.android;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.norrenor.model.TagInfo;
import com.mibetor.log.NativeVerifyLog;
import com.mibetor.log.OneWayAuthLog;
import com.mibetor.log.OperationLogger;
import com.mibetor.log.RandomTimingLog;
import com.mibetor.log.TagOperationLog;
import com.mibetor.record.RecordType;
import com.mibetor.utils.NetUtils;

final class MainMessageHandler extends Handler {
	final NfcMainView view;

	MainMessageHandler(NfcMainView mainView) {
		super();
		view = mainView;
	}

	public final void handleMessage(Message msg) {
		AlertDialog.Builder builder;
		switch (msg.what) {
		// Sent by the server address thread once the URLs are built: it queues the first random
		// request, then runs the version check.
		case 10000:
			view.messageHandler.sendEmptyMessage(R.id.GetRandom);
			view.checkVersion();
			break;
			case 10002:
				// Shown when the server cannot be reached; its only button exits the process.
				builder = new AlertDialog.Builder(view);
				AlertDialog dlg = builder.setMessage("服务器连接异常，请退出程序稍后再试!").setPositiveButton("退出", new ExitAppClickListener(this)).create();
				dlg.show();
				break;
		case 0:
			NfcMainView.showVerifyFailedToast(view);
			break;
		case 1:
			// Native verify finished. msg.obj must be a String holding the result; the end time
			// and result are logged, that log is uploaded, then the query page opens.
			OperationLogger.getNativeVerifyLog().record(NativeVerifyLog.endTimeKey, String.valueOf(System.currentTimeMillis()));
			OperationLogger.getNativeVerifyLog().record(NativeVerifyLog.resultKey, (String)msg.obj);
			NfcMainView.uploadNativeVerifyLog(view);
			NfcMainView.openQueryPage(view);
			break;
		case 2:
			NfcMainView.showNoTagInfoToast(view);
			break;
		case R.id.GetRandom:
			// nfcEnabled stays false until a Random_Success or Random_Failed reply sets it back,
			// and the start time pairs with the end time stamped there.
			view.nfcEnabled = false;
			NfcMainView.requestRandom(view, NetUtils.randomFromServer);
			OperationLogger.getOneWayLog().record(RandomTimingLog.startTimeKey, String.valueOf(System.currentTimeMillis()));
			break;
		case R.id.RandomNO:
			// Dropping the bytes keeps a used or missing random from being sent with the next
			// read.
			view.nfcEnabled = true;
			view.randomBytes = null;
			break;
		case R.id.Tag_Read:
			view.nfcEnabled = true;
			// Re-enables reads and flags that a fresh random is needed before the next
			// verification.
			NfcMainView.needsRandom = true;
			break;
		case R.id.Other:
			view.nfcEnabled = true;
			NfcMainView.needsRandom = true;
			break;
		case R.id.NFC_Error:
			view.nfcEnabled = true;
			NfcMainView.needsRandom = true;
			// Integer division: counts 1 to 11 give at most 3 and show the network toast. The 12th
			// failure since the last reset gives 4, uploads a no-token record, shows the
			// failed-verification toast and resets the counter.
			view.tagCounter.setCount(view.tagCounter.getCount() + 1);
			// 失败次数过多时上报并提示验证未通过
			if (view.tagCounter.getCount() / 3 <= 3) {
				Toast netToast = Toast.makeText(view, "您的网络未畅通，请确保网络畅通后再次靠近瓶盖进行验证", 500);
				netToast.setGravity(Gravity.CENTER, 0, 0);
				netToast.show();
			} else {
				NfcMainView.recordWriter.setRecordType(RecordType.RECORD_NOTOKEN);
				NfcMainView.recordWriter.upload(view.getApplicationContext(), "http://tagdb.vendor.example/verifyweb/mobile.log.mobile");
				Toast failToast = Toast.makeText(view, "该瓶酒验证未通过", 500);
				failToast.setGravity(Gravity.CENTER, 0, 0);
				failToast.show();
				view.tagCounter.reset();
			}
			OperationLogger.getOneWayLog().record(TagOperationLog.resultKey, "tag 信息读取失败");
			break;
		case R.id.NewBulletin :
			// msg.obj must be a TagInfo; its tagId and tagType fill the bulletin title and content
			// before the dialog is shown.
			TagInfo tagInfo = (TagInfo) msg.obj;
			view.titleText.setText(tagInfo.tagId);
			view.contentText.setText(tagInfo.tagType);
			view.bulletinDialog.show();
			break;
		case R.id.firstRequest_succeeded:
			NfcMainView.openQueryPage(view);
			break;
		case R.id.network_req_fail:
			String str = "连接服务器异常，系统无法在线验证！";
			Toast serverErrorToast = Toast.makeText(view, str, 500);
			serverErrorToast.setGravity(Gravity.CENTER, 0, 0);
			serverErrorToast.show();
			break;
		case R.id.have28block:
			// This and each tag-step failure case below stamp their own record type on the shared
			// writer and upload it to the same log endpoint.
			NfcMainView.recordWriter.setRecordType(RecordType.RECORD_HAVE28BLOCK);
			NfcMainView.recordWriter.upload(view.getApplicationContext(), "http://tagdb.vendor.example/verifyweb/mobile.log.mobile");
			break;
		case R.id.passwordProtectESA_faild:
			NfcMainView.recordWriter.setRecordType(RecordType.RECORD_PASSWORDPROTECTESA_FAILED);
			NfcMainView.recordWriter.upload(view.getApplicationContext(), "http://tagdb.vendor.example/verifyweb/mobile.log.mobile");
			break;
		case R.id.readCID_faild:
			NfcMainView.recordWriter.setRecordType(RecordType.RECORD_READCID_FAILED);
			NfcMainView.recordWriter.upload(view.getApplicationContext(), "http://tagdb.vendor.example/verifyweb/mobile.log.mobile");
			break;
		case R.id.readDNA_faild:
			NfcMainView.recordWriter.setRecordType(RecordType.RECORD_READDNA_FAILED);
			NfcMainView.recordWriter.upload(view.getApplicationContext(), "http://tagdb.vendor.example/verifyweb/mobile.log.mobile");
			break;
		case R.id.readRandom_faild:
			NfcMainView.recordWriter.setRecordType(RecordType.RECORD_READRANDOM_FAILED);
			NfcMainView.recordWriter.upload(view.getApplicationContext(), "http://tagdb.vendor.example/verifyweb/mobile.log.mobile");
			break;
		case R.id.readUII_faild:
			NfcMainView.recordWriter.setRecordType(RecordType.RECORD_READUII_FAILED);
			NfcMainView.recordWriter.upload(view.getApplicationContext(), "http://tagdb.vendor.example/verifyweb/mobile.log.mobile");
			break;
		case R.id.readUID_faild:
			NfcMainView.recordWriter.setRecordType(RecordType.RECORD_READUID_FAILED);
			NfcMainView.recordWriter.upload(view.getApplicationContext(), "http://tagdb.vendor.example/verifyweb/mobile.log.mobile");
			break;
		case R.id.setPassword_faild:
			NfcMainView.recordWriter.setRecordType(RecordType.RECORD_SETPASSWORD_FAILED);
			NfcMainView.recordWriter.upload(view.getApplicationContext(), "http://tagdb.vendor.example/verifyweb/mobile.log.mobile");
			break;
		case R.id.writePassword_faild:
			NfcMainView.recordWriter.setRecordType(RecordType.RECORD_WRITEPASSWORD_FAILED);
			NfcMainView.recordWriter.upload(view.getApplicationContext(), "http://tagdb.vendor.example/verifyweb/mobile.log.mobile");
			break;
		case R.id.nfc_verify_timeout:
			NfcMainView.handleServerTimeout(view);
			break;
		case R.id.nfc_upload_param_err:
			// msg.obj carries the text shown in the warning dialog and must be a String.
			String result = (String)msg.obj;
			NfcMainView.showWarningDialog(view, result);
			break;
		case R.id.Mibetor_validate_success:
			// Success and failure of the server check are handled the same way: reads are
			// re-enabled, the old random is dropped and a new one is requested.
			view.nfcEnabled = true;
			view.randomBytes = null;
			NfcMainView.requestRandom(view, NetUtils.randomFromServer);
			break;
		case R.id.Mibetor_validate_fail:
			view.nfcEnabled = true;
			view.randomBytes = null;
			NfcMainView.requestRandom(view, NetUtils.randomFromServer);
			break;
		case R.id.Mibetor_validate_exception:
			// Like the two cases above, but it also sets needsRandom and shows a dialog whose
			// button has no listener, so the button only closes it.
			view.nfcEnabled = true;
			NfcMainView.needsRandom = true;
			view.randomBytes = null;
			NfcMainView.requestRandom(view, NetUtils.randomFromServer);
			new AlertDialog.Builder(view).setMessage("您的网络未畅通，请确保网络畅通后再次靠近瓶盖进行验证").setPositiveButton("确定", null).create().show();
			break;
		case R.id.Random_Success:
			view.nfcEnabled = true;
			// msg.obj is the random as a hex string. It is turned into bytes for the next tag
			// read, logged as the result, and the retry count is cleared.
			NfcMainView.retryCount = 0;
			view.randomBytes = ByteUtil.hexToBytes((String) msg.obj);
			OperationLogger.getOneWayLog().record(RandomTimingLog.endTimeKey, String.valueOf(System.currentTimeMillis()));
			OperationLogger.getOneWayLog().record(RandomTimingLog.resultKey, (String)msg.obj);
			NfcMainView.reportOneWayLog(view);
			break;
		case R.id.Random_Failed:
			view.nfcEnabled = true;
			// Requests another random at once and records a null result before the log is
			// reported.
			NfcMainView.requestRandom(view, NetUtils.randomFromServer);
			OperationLogger.getOneWayLog().record(RandomTimingLog.endTimeKey, String.valueOf(System.currentTimeMillis()));
			OperationLogger.getOneWayLog().record(RandomTimingLog.resultKey, null);
			NfcMainView.reportOneWayLog(view);
			break;
		case R.id.NFC_Success:
			// Reads stay disabled while the verify page opens. Key, response and uid are
			// upper-case hex. reverseUid holds the uid bytes in read order and uid holds them
			// reversed, e.g. bytes 04 A1 B2 give reverseUid 04A1B2 and uid B2A104.
			view.nfcEnabled = false;
			String random = ByteUtil.toHexString(view.tokenRecord.key).toUpperCase();
			String token = ByteUtil.toHexString(view.tokenRecord.response).toUpperCase();
			String reverseUid = ByteUtil.toHexString(view.tokenRecord.uid).toUpperCase();

			//反转 uid
			byte[] uidBytes = new byte[view.tokenRecord.uid.length];
			for (int i = 0; i < view.tokenRecord.uid.length; ++i) {
				uidBytes[i] = view.tokenRecord.uid[view.tokenRecord.uid.length - 1 - i];
			}
			String uid = ByteUtil.toHexString(uidBytes).toUpperCase();

			OperationLogger.getOneWayLog().record(OperationLogger.randomKey, random);
			OperationLogger.getOneWayLog().record(OperationLogger.tokenKey, token);
			OperationLogger.getOneWayLog().record(OperationLogger.uidKey, uid);

			OperationLogger.getOneWayLog().record(OneWayAuthLog.startTimeKey, String.valueOf(System.currentTimeMillis()));
			OperationLogger.getOneWayLog().record(TagOperationLog.resultKey, "tag 信息读取成功");

			// The failure count is passed to the verify page before the counter is reset.
			NfcMainView.openVerifyPage(view, uid, reverseUid, random, token, view.tagCounter.getCount(), "01");
			NfcMainView.uploadOneWayLog(view);
			view.tagCounter.reset();
			break;
		case R.id.Http_TimeOut:
			// Timeout and exception both close the one-way timing, re-enable reads, upload the log
			// and request a new random; only the toast text differs.
			OperationLogger.getOneWayLog().record(OneWayAuthLog.endTimeKey, String.valueOf(System.currentTimeMillis()));
			view.nfcEnabled = true;
			Toast timeoutToast = Toast.makeText(view,"您的网络未畅通，请确保网络畅通后再次靠近瓶盖进行验证",500);
			timeoutToast.setGravity(Gravity.CENTER, 0, 0);
			timeoutToast.show();
			NfcMainView.uploadOneWayLog(view);
			NfcMainView.requestRandom(view, NetUtils.randomFromServer);
			break;
		case R.id.Exception:
			OperationLogger.getOneWayLog().record(OneWayAuthLog.endTimeKey, String.valueOf(System.currentTimeMillis()));
			view.nfcEnabled = true;
			NfcMainView.uploadOneWayLog(view);
			NfcMainView.requestRandom(view, NetUtils.randomFromServer);
			Toast exceptionToast = Toast.makeText(view,"服务器连接异常，请稍后再试",500);
			exceptionToast.setGravity(Gravity.CENTER, 0, 0);
			exceptionToast.show();
			break;
		default:
			break;
		}
	}
}
