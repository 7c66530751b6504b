/*
 * Turns a WSMethods value and its parameter map into an HTTP call. The URL is ServiceURLs' prefix
 * plus KEY_PARAM, the body is KEY_REQUEST, and a non-empty token becomes the one header sent. Each
 * send method makes a new HttpHelper and returns its answer string.
 */
package in.telmebex.webaccess;

import in.telmebex.dataobjects.ConHeader;

import java.util.HashMap;

/**
 * Builds each request from its parameters (KEY_PARAM ends the URL, KEY_REQUEST is the body) and
 * sends it through HttpHelper with the user's token, when there is one.
 */
public class WASoapClient {
	public static final String KEY_PARAM = "param";
	public static final String KEY_REQUEST = "request";

	private String getURL(WSMethods method, HashMap<String, String> parameters) {
		String param = parameters.get(KEY_PARAM);
		// A missing KEY_PARAM adds nothing: WS_GET_ALL_SALONS without one goes to BASE_URL +
		// merchants.
		return ServiceURLs.getURL(method) + (param == null ? "" : param);
	}

	private ConHeader[] getHeaders(String Token_ID) {
		if (Token_ID == null || Token_ID.equals("")) {
			// No token means no header array at all, rather than an empty one.
			return null;
		}
		return new ConHeader[] { new ConHeader("Authorization", "Bearer " + Token_ID) };
	}

	public String sendRequest(WSMethods method, HashMap<String, String> parameters, String Token_ID) {
		return new HttpHelper().sendGETRequest(getURL(method, parameters), getHeaders(Token_ID));
	}

	public String sendRequestByPOST(WSMethods method, HashMap<String, String> parameters, String Token_ID) {
		// POST, PUT and DELETE differ only in the HttpHelper method called; GET sends no body.
		return new HttpHelper().sendPOSTRequest(getURL(method, parameters), parameters.get(KEY_REQUEST),
				getHeaders(Token_ID));
	}

	public String sendPutRequest(WSMethods method, HashMap<String, String> parameters, String Token_ID) {
		return new HttpHelper().sendPUTRequest(getURL(method, parameters), parameters.get(KEY_REQUEST),
				getHeaders(Token_ID));
	}

	public String sendDELETERequest(WSMethods method, HashMap<String, String> parameters, String Token_ID) {
		return new HttpHelper().sendDELETERequest(getURL(method, parameters), parameters.get(KEY_REQUEST),
				getHeaders(Token_ID));
	}
}
