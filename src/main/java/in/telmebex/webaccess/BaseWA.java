/*
 * Runs web-service calls in the background and delivers one result per queued call.
 * startDataDownload checks the network, makes sure a shared pool of three threads exists, and
 * queues an HTTPSimulator. That task picks the HTTP verb from ServiceURLs.getMethodType, sends the
 * request through WASoapClient and parses the reply with the handler from BaseParser.getHandler.
 * It then calls onResponseReceived, which forwards the result to listener on the pool thread.
 */
package in.telmebex.webaccess;

import android.content.Context;
import android.util.Log;

import in.telmebex.Common.Appconstant;
import in.telmebex.R;
import in.telmebex.parsers.BaseParser;
import in.telmebex.utils.FileCache;
import in.telmebex.utils.LogUtils;
import in.telmebex.utils.NetworkUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseWA implements HttpListener {

	/**
	 * Static, so one pool serves every BaseWA; it is null until the first download and rebuilt
	 * after a shutdown.
	 */
	public static ExecutorService executorServiceThreadPool;
	public Context mContext;
	public String DepartmentId = "";
	public String Token_ID = "";

	public WebAccessListener listener;

	public BaseWA(Context context) {
		mContext = context;
	}

	/**
	 * Stops the shared pool for all instances: shutdownNow interrupts running calls and drops
	 * queued ones, and the next startDataDownload builds a fresh pool.
	 */
	public void shutDownThread() {
		if (executorServiceThreadPool != null) {
			executorServiceThreadPool.shutdownNow();
			executorServiceThreadPool.shutdown();
		}

	}

	/**
	 * Returns false and queues nothing when there is no network, so no listener callback follows;
	 * true only means the call was queued.
	 */
	protected boolean startDataDownload(WSMethods method,
			HashMap<String, String> parameters, String TOKEN_ID,
			String DepartmentId) {

		// Stored before the HTTPSimulator is built, because its field initializers copy these two
		// values.
		this.DepartmentId = DepartmentId;
		this.Token_ID = TOKEN_ID;
		boolean blnIsInternetAvailable = false;
		if (NetworkUtility.isNetworkConnectionAvailable(mContext)) {

			if (executorServiceThreadPool == null
					|| executorServiceThreadPool.isShutdown()) {
				executorServiceThreadPool = Executors.newFixedThreadPool(3);
			}
			HTTPSimulator downloader = new HTTPSimulator(this, method,
					parameters);
			executorServiceThreadPool.execute(downloader);
			blnIsInternetAvailable = true;
		}
		return blnIsInternetAvailable;

	}

	/**
	 * listener must be assigned before a queued call finishes, since both respond methods call it
	 * directly.
	 */
	protected void respondWithData(WebResponse data) {
		listener.dataDownloaded(data);
	}

	protected void respondWithError(WebError error) {
		listener.dataDownloadFailed(error);
	}

	/**
	 * Executed as a Runnable on the pool, not started as its own thread.
	 */
	class HTTPSimulator extends Thread {
		HttpListener listener;
		WSMethods method;
		HashMap<String, String> parameters;
		// Taken when the download is started, so a later start on the same instance cannot change
		// them before this one runs.
		String Token_ID = BaseWA.this.Token_ID;
		String DepartmentId = BaseWA.this.DepartmentId;

		public HTTPSimulator(HttpListener listener, WSMethods method,
				HashMap<String, String> parameters) {
			this.listener = listener;
			this.method = method;
			this.parameters = parameters;

		}

		@Override
		public void run() {
			BaseParser handler = null;
			boolean blnExecutionStatus = false;
			// Both results are made up front and only one is delivered; error.error is replaced
			// only when a handler reports failure.
			WebResponse response = new WebResponse(null, method);
			WebError error = new WebError(mContext.getResources().getString(
					R.string.app_name), method);

			try {

				LogUtils.errorLog("JAServiceLog",
						"************************************");
				LogUtils.errorLog("JAServiceLog", "WebService: " + method);
				String output = null;

				// In this mode output stays null, so the call ends with the error result.
				if (Appconstant.FROM_LOCAL_DATA) {
					Log.i("isresponse", "localdata");

				} else {
					// Type 0 is POST, 2 is PUT and 3 is DELETE; any other value, for example 1,
					// goes to sendRequest.
					if (ServiceURLs.getMethodType(method) == 0) {
						FileCache
								.saveLog("SERVICE CALL: ************************************");
						FileCache.saveLog("SERVICE CALL: " + method);

						output = new WASoapClient().sendRequestByPOST(method,
								parameters, Token_ID);

					} else if (ServiceURLs.getMethodType(method) == 2) {
						output = new WASoapClient().sendPutRequest(method,
								parameters, Token_ID);
					} else if (ServiceURLs.getMethodType(method) == 3) {
						output = new WASoapClient()
								.sendDELETERequest(method, parameters, Token_ID);

					} else {
						output = new WASoapClient().sendRequest(method,
								parameters, Token_ID);

					}

					Log.i("isresponse", "globaldata");
				}

				// Null or empty output skips parsing, leaving the status false, so the error is
				// sent unchanged.
				if (output != null
						&& !output.equalsIgnoreCase("")) {
					FileCache
							.saveLog("RESPONSE SUCESSFULL: ************************************");
					handler = BaseParser.getHandler(method, Token_ID,
							DepartmentId);
					if (handler != null) {
						LogUtils.errorLog("JAServiceLog", "Parsing started");
						LogUtils.errorLog("JAServiceLog",
								"Got the json string" + output);
						handler.Parse(output);
						LogUtils.errorLog("JAServiceLog",
								"got data and converted to objects...");
						LogUtils.errorLog("JAServiceLog", "Parsing completed");
						// The handler decides success; on failure its message replaces the error
						// text.
						blnExecutionStatus = handler.getExecutionStatus();
						if (blnExecutionStatus) {
							response.data = handler.getData();
						} else {
							error.error = handler.getErrorMessage();
						}

					}
				} else {
					LogUtils.errorLog("JAServiceLog", "InputStream null");
				}
			} catch (Exception e) {
				// Exceptions are only printed; the callback below still runs with the status as it
				// stood when the exception was thrown.
				e.printStackTrace();
			}

			// Exactly one of the two callbacks runs per call.
			if (blnExecutionStatus) {
				listener.onResponseReceived(response);
			} else {
				listener.onResponseReceived(error);
			}

		}
	}

	/**
	 * Only WS_GET_ALL_SALONS has an asset name; if opening fails, the IOException is printed and
	 * null is returned.
	 */
	private InputStream getResponseFromLocalXML(WSMethods method) {

		InputStream xmlService = null;
		String tmpWS = "";
		if (method == WSMethods.WS_GET_ALL_SALONS) {
			tmpWS = "login.xml";
		}
		try {
			xmlService = mContext.getAssets().open(tmpWS);

		} catch (IOException e2) {
			e2.printStackTrace();

		}
		return xmlService;
	}

	@Override
	public void onResponseReceived(WebResponse response) {
		respondWithData(response);
	}

	@Override
	public void onResponseReceived(WebError error) {
		respondWithError(error);
	}

}
