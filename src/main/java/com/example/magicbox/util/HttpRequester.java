/*
 * Sends the app's HTTP POST requests through one shared instance. request checks connectivity, can
 * show a progress dialog, wraps the caller's listener in a ResultCallback, and queues a
 * RequestTask on the shared TaskQueue. postRequest and postFormRequest perform the blocking POST
 * and return the body text on HTTP 200, or null otherwise. Before each POST, configureProxy works
 * out the proxy again, and each POST records its progress in the static requestState.
 * showErrorDialog builds an acknowledge, retry or settings dialog after closing any progress
 * dialog.
 */
package com.example.magicbox.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpRequester implements Requester {
	/* 缓存的TaskQueue类型的实例 */
	private TaskQueue taskQueue;

	/* 请求的状态 */
	public static int requestState = 0;

	/* HttpRequester类的单例 */
	private static HttpRequester instance = new HttpRequester();
	/* 显示请求是否在进行 */
	boolean requesting = false;

	/* 错误提示对话框 */
	private AlertDialog.Builder alertDialog;
	/* 代理对象 */
	private Proxy proxy = null;

	Field cachedField = null;

	/* 标记请求正在进行 */
	void markRequesting() {
		requesting = true;
	}

	/* HttpRequester类的构造函数 */
	private HttpRequester() {
		// Keeps the TaskQueue singleton so that every request call adds its tasks to the same
		// queue.
		taskQueue = TaskQueue.getInstance();
	}

	public static synchronized HttpRequester getInstance() {
		return instance;
	}

	/**
	 * 使用目标服务器地址向服务器发起HTTP的POST方式请求
	 * 
	 * @param serverUrl
	 *            服务器地址
	 * @return 返回服务器上的处理结果
	 */
	Object postRequest(Context context, String serverUrl) {
		// This logs at error level but appears only when DebugLogger's OPEN_LOG is true.
		DebugLogger.logError(context, "request", "请求的参数:" + serverUrl);

		configureProxy(context);
		Object result = null;
		// The requestState codes used here are: 0 started, 4 executing, 1 response received, 2
		// non-200 status, 3 exception.
		requestState = 0;
		HttpPost httpPost = new HttpPost(serverUrl);
		HttpParams httpParameters = new BasicHttpParams();
		// Both the connect timeout and the socket read timeout are 20000 ms.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		// A new client is built for every call, and the finally block shuts down its connection
		// manager.
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		// configureProxy sets proxy again for every request, so it is null off the mobile network.
		if (proxy != null) {  
			// The cast holds because configureProxy only ever builds an InetSocketAddress.
			InetSocketAddress found = (InetSocketAddress) proxy.address();
			// The Apache client takes its proxy as an HttpHost route parameter, not as a
			// java.net.Proxy.
			HttpHost p = new HttpHost(found.getHostString(), found.getPort());
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, p);
		}

		try {
			requestState = 4;
			HttpResponse response = httpClient.execute(httpPost);
			requestState = 1;
			HttpEntity entity = response.getEntity();
			StringBuilder sb = new StringBuilder();
			// The whole body is read before the status is checked, so error bodies are read and
			// then discarded. The reader uses the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));

			for (String line = reader.readLine(); line != null; line = reader
					.readLine()) {
				sb.append(line);
			}

			int code = response.getStatusLine().getStatusCode();
			// Only status 200 yields a result; any other status returns null with requestState 2.
			if (code == HttpStatus.SC_OK)
				result = sb.toString();
			else {
				requestState = 2;
				httpPost.abort();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Timeouts, connection failures and read errors all end here, returning null with
			// requestState 3.
			requestState = 3;
		} finally {
			// 关闭连接，释放响应流
			httpClient.getConnectionManager().shutdown();
		}
		DebugLogger.logInfo(context, "result", "result=" + result);
		return result;
	}

	/**
	 * 使用目标服务器地址和HashMap<String,String>类型参数请求网络
	 * 
	 * @param serverUrl
	 *            服务器地址
	 * @param para
	 *            表单参数
	 * @return 处理结果
	 */
	Object postFormRequest(Context context, String serverUrl, Map para) {

		configureProxy(context);
		Object result = null;
		requestState = 0;

		List<BasicNameValuePair> paired = new ArrayList<BasicNameValuePair>();
		// The raw Map is read as String entries, so its keys and values must be Strings or the
		// cast fails.
		for (Iterator<Map.Entry<String, String>> i = para.entrySet().iterator(); i
				.hasNext();) {
			Map.Entry<String, String> entry = i.next();
			paired.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}

		// The logged text includes every form value, but only when OPEN_LOG is true.
		DebugLogger.logError(context, "request", "请求的参数:" + serverUrl + paired.toString());

		HttpPost httpPost = new HttpPost(serverUrl);
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		if (proxy != null) {
			InetSocketAddress found = (InetSocketAddress) proxy.address();
			HttpHost p = new HttpHost(found.getHostString(), found.getPort());
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, p);
		}

		try {
			// The pairs are encoded as UTF-8 form data; for example {a: "1", b: "x y"} is sent as
			// a=1&b=x+y.
			UrlEncodedFormEntity formParams = new UrlEncodedFormEntity(paired,
					"UTF-8");
			requestState = 4;
			httpPost.setEntity(formParams);

			HttpResponse response = httpClient.execute(httpPost);
			requestState = 1;

			HttpEntity entity = response.getEntity();
			StringBuilder builder = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			for (String line = reader.readLine(); line != null; line = reader
					.readLine()) {
				builder.append(line);
			}
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				result = builder.toString();
			}
			else {
				requestState = 2;
				httpPost.abort();
			}
		} catch (Exception e) {
			e.printStackTrace();
			requestState = 3;
		} finally {
			// 关闭连接，释放响应流
			httpClient.getConnectionManager().shutdown();
		}
		DebugLogger.logInfo(context, "result", "result=" + result);
		return result;
	}

	/* 设置代理 */
	private void configureProxy(Context context) {
		// Sets a proxy only on an available mobile network that reports a default proxy host. In
		// every other case proxy stays null.
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);// 获取连接管理器
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo(); // 获取当前正在使用的网络
		// The field is cleared first, so a proxy found on an earlier mobile connection is not
		// reused after a switch to another network.
		proxy = null;
		if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
			if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

				String host = android.net.Proxy.getDefaultHost();
				int port = android.net.Proxy.getDefaultPort();

				if (host != null) {
					SocketAddress addr = new InetSocketAddress(host, port);
					proxy = new Proxy(java.net.Proxy.Type.HTTP, addr);
				}
			}
		}
	}

	/* 请求错误对话框的事件响应流程 */
	/**
	 * 
	 * @param context
	 *            请求的父类
	 * @param message
	 *            要显示的错误诊断基本信息
	 */
	void showErrorDialog(Context context, String title, String message,
			int dialogType, String serverUrl, Map para,
			ResponseListener callback, int openDialog) {
		/* 已经退出的Activity或者不需要打开对话框, 不再弹出对话框, 定制Dialog */
		if (context == null || ((Activity) context).isFinishing()
				|| openDialog != IS_OPEN_DIALOG) {
			// Returns without showing anything when there is no context, the Activity is
			// finishing, or the caller did not ask for dialogs. The cast means context must be an
			// Activity.
			return;
		}
		// A pending progress dialog is closed first, so it does not stay on screen under the error
		// dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		alertDialog = new AlertDialog.Builder(context);
		if (alertDialog == null || ((Activity) context).isFinishing()
				|| openDialog != IS_OPEN_DIALOG) {
			return;
		}

		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// ACKNOWLEDGE gives one button. TRY gives retry, acknowledge and network settings, and the
		// retry listener receives the original URL, parameters and callback. SETTING gives
		// acknowledge and network settings.
		switch (dialogType) {
		case ACKNOWLEDGE:
			alertDialog.setPositiveButton("知道了",
					new AcknowledgeClickListener(this));
			break;

		case TRY:
			alertDialog.setPositiveButton("再次请求", new RetryClickListener(this,
					context, serverUrl, para, openDialog, callback));
			alertDialog.setNeutralButton("知道了", new CancelClickListener(this));
			alertDialog.setNegativeButton("设置网络", new SettingsClickListener(this,
					context));
			break;

		case SETTING:
			alertDialog.setPositiveButton("知道了", new AcknowledgeClickListener(this));
			alertDialog.setNegativeButton("设置网络", new SettingsDialogListener(this,
					context));
			break;
		default:
			break;
		}
		alertDialog.show();
	}

	/*
	 * 外部只需要选择是否打开网络请求对话框
	 */
	@Override
	public void request(Context context, String serverUrl, Map para,
			int openDialog, ResponseListener callback) {

		// The request goes ahead when the network is up, and also when no dialog is wanted even
		// while offline. The offline-with-dialog case shows the TRY dialog instead.
		if (CommonUtils.isNetworkAvailable(context)
				|| openDialog != IS_OPEN_DIALOG) {

			/* 对结果的回调进行了额外的封装 */
			ResultCallback resultCallback = new ResultCallback(this, callback,
					context, serverUrl, para, openDialog);
			RequestTask requestTask = null;
			if (openDialog == IS_OPEN_DIALOG) {
				// The dialog is stored in the shared field so that showErrorDialog can later
				// dismiss it.
				progressDialog = new ProgressDialog(context);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage("Doing...");
				progressDialog.show();
			}

			requestTask = new RequestTask(this, para, context, serverUrl,
					resultCallback);
			taskQueue.reset();
			taskQueue.execute(requestTask);

		} else {

			showErrorDialog(context, "温馨提示", "没有网络", TRY, serverUrl, para,
					callback, openDialog);
		}
	}

	/* 发起网络请求时带有动画 */
	public static final int IS_OPEN_DIALOG = 0;
	/**
	 * Holds the progress dialog of the latest request that asked for one; it is shared across
	 * requests.
	 */
	ProgressDialog progressDialog;

	/* 错误类型 */
	/* 普通的提示对话框,点击时对话框关闭 */
	public static final int ACKNOWLEDGE = 0;
	/* 对话框中有多个选项，告知错误的原因 */
	public static final int TRY = 1;
	/* 对话框中有两个选项，可进入网络设置 */
	public static final int SETTING = 2;
}
