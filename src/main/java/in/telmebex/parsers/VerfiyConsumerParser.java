/*
 * Maps one JSON object onto a VerificationUser with Jackson; unlike the list parsers, it expects a
 * single object, not an array. Parse returns null, and the result is read through getData and
 * getExecutionStatus.
 */
package in.telmebex.parsers;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.telmebex.json.dataobjects.VerificationUser;
import in.telmebex.utils.LogUtils;

import java.io.IOException;

public class VerfiyConsumerParser extends BaseParser{
	private boolean executionStatus;
	String TimeStamp="";
	
	private StringBuffer sBuffer;
	private final boolean currentElement = false;
	/**
	 * A fresh VerificationUser is held from construction, so getData returns it, not null, if
	 * parsing never succeeds.
	 */
	VerificationUser verificationUser = new VerificationUser();
	
	@Override
	public Object Parse(String content) {
	
		LogUtils.errorLog("JAServiceLog","entered the parser");
	
		
	 	   try
		   {
	 		  ObjectMapper mapper = new ObjectMapper();
	 		 // Replaces the default object only when the whole read succeeds; a malformed body
	 		 // leaves the previous instance in place.
	 		 verificationUser = mapper.readValue(content, VerificationUser.class);
	 		 executionStatus = true;
	 		   }
			catch (JsonParseException e) {
				e.printStackTrace();
				LogUtils.errorLog("JAServiceLog",e.getMessage());
			} catch (JsonMappingException e) {
				e.printStackTrace();
				LogUtils.errorLog("JAServiceLog",e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				LogUtils.errorLog("JAServiceLog",e.getMessage());
			}
	

		return null;
	}



	@Override
	public Object getData() {
		return verificationUser;
	}
	


	@Override
	public String getErrorMessage() {
		return null;
	}


	@Override
	public boolean getExecutionStatus() {
		return executionStatus;
	}
	



 }
