/*
 * Sends JSON requests over HttpURLConnection and returns the reply body as a string, or null when
 * sending or reading fails. getConnection opens the URL and sets the method, Content-Type,
 * timeouts and extra headers. sendPOSTRequest, sendGETRequest and sendPUTRequest connect it, write
 * an optional UTF-8 body, and read the reply in 512-character chunks. sendDELETERequest builds its
 * own connection and returns a fixed text instead of a body. POST and PUT failures are also logged
 * with request details through FileCache.
 */
package in.telmebex.webaccess;

import in.telmebex.dataobjects.ConHeader;
import in.telmebex.utils.FileCache;
import in.telmebex.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * This class contains utility methods used for making HTTP connections
 */
public class HttpHelper {
	/**
	 * Responses are read in chunks of this many characters.
	 */
	private static int MAX_BUFFER_SIZE = 512;
	/**
	 * POST and PUT replace this connect timeout with 30 seconds once the connection is returned.
	 */
	private final int TIMEOUT_CONNECT_MILLIS = 120000; // 2 mins
	private final int TIMEOUT_READ_MILLIS = 115000; // 115 Secs

	/**
	 * Method to get HttpURLConnection object
	 * 
	 * @param strURL
	 *            String that contains the request URL
	 * @param reqType
	 *            String that contains the type of the request (POST, PUT, DELETE or GET)
	 * @return HttpURLConnection object
	 */
	public HttpURLConnection getConnection(String strURL, String reqType,
			ConHeader[] headers) throws IOException {
		URL url;
		HttpURLConnection con = null;
		try {
			LogUtils.errorLog("JAServiceLog", "Request URL = " + strURL);
			LogUtils.errorLog("JAServiceLog", "Request type = " + reqType);
			// Only spaces are escaped: for example "a b" becomes "a%20b", and other characters
			// pass through unchanged.
			strURL = strURL.replace(" ", "%20");
			url = new URL(strURL);

			// An https URL yields an HttpsURLConnection, which is a subclass, so both branches fit
			// con.
			if (url.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection httpsConnection = (HttpsURLConnection) url
						.openConnection();
				con = httpsConnection;
			} else {
				con = (HttpURLConnection) url.openConnection();
			}

			con.setDoInput(true);
			if (reqType.equalsIgnoreCase("POST")) {
				con.setDoOutput(true);
			}
			// POST, PUT and DELETE allow a request body, and any other method, such as GET, does
			// not; for POST this repeats the setting made just above.
			if (reqType.equalsIgnoreCase("DELETE") || reqType.equalsIgnoreCase("POST")
					|| reqType.equalsIgnoreCase("PUT")) {
				con.setDoOutput(true);
			} else {

				con.setDoOutput(false);
			}
			con.setRequestMethod(reqType);

			// All three branches set the same JSON Content-Type, so GET and DELETE send it too.
			if (reqType.equalsIgnoreCase("POST")) {
				con.setRequestProperty("Content-Type",
						"application/json; charset=UTF-8");
			} else if (reqType.equalsIgnoreCase("PUT")) {
				con.setRequestProperty("Content-Type",
						"application/json; charset=UTF-8");
			} else {
				con.setRequestProperty("Content-Type",
						"application/json; charset=UTF-8");
			}
			con.setConnectTimeout(TIMEOUT_CONNECT_MILLIS);
			con.setReadTimeout(TIMEOUT_READ_MILLIS);
			// addRequestProperty adds rather than replaces, so a header name given twice is sent
			// with both values.
			if (headers != null && headers.length > 0) {
				for (ConHeader header : headers) {
					LogUtils.errorLog("JAServiceLog", "Header name = "
							+ header.name + ", value = " + header.value);
					con.addRequestProperty(header.name, header.value);
				}
			}

		} catch (MalformedURLException mue) {
			// A malformed URL throws before con is assigned, so null is returned; a later
			// IOException is printed and the connection built so far is returned.
			mue.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return con;
	}

	/**
	 * Method to send request to the server using POST
	 * 
	 * @param strPostURL
	 *            String that contains the POST URL
	 * @return String
	 */
	@SuppressWarnings({ "unused", "finally" })
	public String sendPOSTRequest(String strPostURL, String strParamToPost,
			ConHeader[] header) {
		// A null URL returns null at once, with nothing logged.
		if (strPostURL == null) {
			return null;
		}
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		DataOutputStream dataOutputStream = null;
		int responseCode;
		StringBuilder responseString = new StringBuilder();
		try {
			connection = getConnection(strPostURL, "POST", header);
			// getConnection returns null only when the URL could not be parsed or opened.
			if (connection == null) {
				LogUtils.errorLog("JAServiceLog", "Connection not created");
				FileCache
						.saveLog("RESPONSE ERROR: Connection could not established");
				return null;
			}
			connection.setConnectTimeout(30 * 1000);
			// Connect to the server if the connection is created
			connection.connect();
			LogUtils.errorLog("JAServiceLog", "parameters = " + strParamToPost);

				// With a null body no payload is sent; otherwise the text is written as UTF-8
				// bytes.
				if(strParamToPost != null)
				{
					dataOutputStream = new DataOutputStream(connection.getOutputStream());
					dataOutputStream.write(strParamToPost.getBytes("UTF-8"));
					dataOutputStream.flush();
				}
				LogUtils.errorLog("JAServiceLog", "**Request for InputStream**");
				// For a status of 400 or above, getInputStream throws, so such replies go straight
				// to the catch block with inputStream still null.
				inputStream = connection.getInputStream();
				LogUtils.errorLog("JAServiceLog", "##InputStream retrieved##");
				responseCode = connection.getResponseCode(); 


				// Any other status, such as 201, is turned into an exception so that it gets
				// logged; because inputStream is already set, that body is still read and returned
				// below.
				if (responseCode == HttpURLConnection.HTTP_OK) { 
				} else {
					throw new ArithmeticException("/ by zero");
				}
			} catch (Exception e) {
				// Logs the URL, the body, every header, and the status code and message; a failure
				// while reading these is only printed.
				if (connection != null) {
					try {
						FileCache.saveLog("REQUEST URL: " + strPostURL);
						FileCache.saveLog("REQUEST: " + strParamToPost);
						String headervalue = "";
						if (header != null && header.length > 0) {
							for (ConHeader head : header) {
								headervalue = headervalue + "HEADERS: Name-"
										+ head.name + "   VALUE-" + head.value
										+ " \r\n";
							}
							FileCache.saveLog(headervalue);

						}
						FileCache
								.saveLog("RESPONSE ERROR Response code: "
										+ connection.getResponseCode() + " \r\n ");
						FileCache.saveLog("RESPONSE ERROR Response Message: "
								+ connection.getResponseMessage());
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				
				}

				FileCache.saveLog("RESPONSE ERROR: Exception" + e.getMessage()
						+ " \r\n ");
				e.printStackTrace();
			} finally {
				// Only the output stream is closed here; the input stream is closed after it is
				// read.
				if (dataOutputStream != null) {
					try {
						dataOutputStream.close();
					} catch (Exception e) {
					}
				}
			}

			char[] buffer = new char[MAX_BUFFER_SIZE];

			// If no stream was obtained, the first read throws and is caught. The method then
			// returns null, as for a failed read, so a failure is not taken for an empty reply.
			BufferedInputStream in = new BufferedInputStream(inputStream);

			try {
				InputStreamReader reader = new InputStreamReader(in, "UTF-8");
				// Reads until the end of the stream, and the reader decodes UTF-8 across chunk
				// borders; a 1,300-character reply takes reads of 512, 512 and 276.
				for (int len; (len = reader.read(buffer)) != -1;) {
					responseString.append(buffer, 0, len);
				}
			} catch (Exception ex) {
				LogUtils.errorLog("JAServiceLog", ex.getMessage());
				ex.printStackTrace();
				// A failed read discards any partial text and returns null.
				return null;
			} finally {
				try {
					in.close();
				} catch (Exception e) {
				}
			}

			// This can be an empty string for an empty body, which BaseWA treats the same as no
			// reply.
			return responseString.toString();
		}

		/**
		 * Method to send request to the server using GET
		 * 
		 * @param strGetURL
		 *            String that contains the GET URL
		 * @return String
		 */
		public String sendGETRequest(String strGetURL, ConHeader[] header) {
			// There is no null check on the URL here. Failures are caught below and give null.
			HttpURLConnection connection = null;
			InputStream inputStream = null;
			StringBuilder responseString = new StringBuilder();
			try {
				connection = getConnection(strGetURL, "GET", header);
				if (connection == null) {
					// Returned when getConnection could not parse or open the URL.
					return null;
				}
				// Connect to the server if the connection is created
				connection.connect();

				LogUtils.errorLog("JAServiceLog", "**Request for InputStream**");
				// A non-200 status leaves inputStream null, which yields null. GET
				// keeps the two-minute connect timeout.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// Assign the InputStream to the connection object
					inputStream = connection.getInputStream();
				}
				LogUtils.errorLog("JAServiceLog", "##InputStream retrieved##");

			} catch (Exception e) {
				// This also catches an exception from the status check, which leaves inputStream
				// null.
				e.printStackTrace();
			}

			/* Reads 512 characters at a time, decoded as UTF-8, into a char buffer. */
			char[] buffer = new char[MAX_BUFFER_SIZE];
			/* Opens a buffered input stream to read from the server. */

			BufferedInputStream in = new BufferedInputStream(inputStream);

			try {
				// Same chunked UTF-8 read as in sendPOSTRequest.
				InputStreamReader reader = new InputStreamReader(in, "UTF-8");
				for (int len; (len = reader.read(buffer)) != -1;) {
					responseString.append(buffer, 0, len);
				}
			} catch (Exception ex) {
				LogUtils.errorLog("JAServiceLog", ex.getMessage());
				ex.printStackTrace();
				return null;
			} finally {
				try {
					in.close();
				} catch (Exception e) {
				}
			}

			return responseString.toString();
		}

		/**
		 * Follows sendPOSTRequest step for step with PUT as the method: a 30-second connect
		 * timeout, an optional UTF-8 body, request details logged for any status other than 200,
		 * and the reply read in 512-character chunks.
		 */
		public String sendPUTRequest(String strPostURL, String strParamToPost,
				ConHeader[] header) {
			if (strPostURL == null) {
				return null;
			}
			HttpURLConnection connection = null;
			InputStream inputStream = null;
			DataOutputStream dataOutputStream = null;
			int responseCode;
			StringBuilder responseString = new StringBuilder();
			try {
				connection = getConnection(strPostURL, "PUT", header);
				if (connection == null) {
					LogUtils.errorLog("JAServiceLog", "Connection not created");
					FileCache
							.saveLog("RESPONSE ERROR: Connection could not established");
					return null;
				}
				connection.setConnectTimeout(30 * 1000);
				// Connect to the server if the connection is created
				connection.connect();
				LogUtils.errorLog("JAServiceLog", "parameters = " + strParamToPost);

					if(strParamToPost != null)
					{
						dataOutputStream = new DataOutputStream(connection.getOutputStream());
						dataOutputStream.write(strParamToPost.getBytes("UTF-8"));
						dataOutputStream.flush();
					}
					LogUtils.errorLog("JAServiceLog", "**Request for InputStream**");
					inputStream = connection.getInputStream();
					LogUtils.errorLog("JAServiceLog", "##InputStream retrieved##");
					responseCode = connection.getResponseCode(); 


					// As in POST, a 2xx status other than 200 is logged and its body is still
					// returned.
					if (responseCode == HttpURLConnection.HTTP_OK) { 
					} else {
						throw new ArithmeticException("/ by zero");
					}
				} catch (Exception e) {
					if (connection != null) {
						try {
							FileCache.saveLog("REQUEST URL: " + strPostURL);
							FileCache.saveLog("REQUEST: " + strParamToPost);
							String headervalue = "";
							if (header != null && header.length > 0) {
								for (ConHeader head : header) {
									headervalue = headervalue + "HEADERS: Name-"
											+ head.name + "   VALUE-" + head.value
											+ " \r\n";
								}
								FileCache.saveLog(headervalue);

							}
							FileCache
									.saveLog("RESPONSE ERROR Response code: "
											+ connection.getResponseCode() + " \r\n ");
							FileCache.saveLog("RESPONSE ERROR Response Message: "
									+ connection.getResponseMessage());
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					
					}

					FileCache.saveLog("RESPONSE ERROR: Exception" + e.getMessage()
							+ " \r\n ");
					e.printStackTrace();
				} finally {
					if (dataOutputStream != null) {
						try {
							dataOutputStream.close();
						} catch (Exception e) {
						}
					}
				}

				char[] buffer = new char[MAX_BUFFER_SIZE];

				BufferedInputStream in = new BufferedInputStream(inputStream);

				try {
					InputStreamReader reader = new InputStreamReader(in, "UTF-8");
					for (int len; (len = reader.read(buffer)) != -1;) {
						responseString.append(buffer, 0, len);
					}
				} catch (Exception ex) {
					LogUtils.errorLog("JAServiceLog", ex.getMessage());
					ex.printStackTrace();
					return null;
				} finally {
					try {
						in.close();
					} catch (Exception e) {
					}
				}

				return responseString.toString();
			
		}

		public String sendDELETERequest(String strPostURL, String strParamToPost,
				ConHeader[] header) {
			if (strPostURL == null) {
				return null;
			}
			// Builds its own connection instead of using getConnection, so no connect or read
			// timeout is set, and the Content-Type and headers are added here.
			HttpURLConnection connection = null;
			DataOutputStream dataOutputStream = null;
			try {
				// Spaces are escaped the same way as in getConnection.
				strPostURL = strPostURL.replace(" ", "%20");
				URL url = new URL(strPostURL);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("Content-Type",
						"application/json; charset=UTF-8");
				connection.setRequestMethod("DELETE");
				if (header != null && header.length > 0) {
					for (ConHeader head : header) {
						LogUtils.errorLog("JAServiceLog", "Header name = "
								+ head.name + ", value = " + head.value);
						connection.addRequestProperty(head.name, head.value);
					}
				}
				if (connection == null) {
					LogUtils.errorLog("JAServiceLog", "Connection not created");
					FileCache
							.saveLog("RESPONSE ERROR: Connection could not established");
					return null;
				}
				// strParamToPost is only logged; no body is written for DELETE.
				LogUtils.errorLog("JAServiceLog", "parameters = " + strParamToPost);

				// getResponseCode sends the request. A status other than 200 is caught, printed and
				// gives null.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

				} else {
					throw new ArithmeticException("/ by zero");
				}

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (dataOutputStream != null) {
					try {
						dataOutputStream.close();
					} catch (Exception e) {
					}
				}
			}

			// Returned only when the delete succeeded.
			return "Deleted";
		}

	}
