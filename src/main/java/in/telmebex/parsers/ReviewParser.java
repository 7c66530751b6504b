/*
 * Maps a JSON array into a list of ReviewFeedbackDO objects with Jackson. Parse returns null, so
 * callers read the list through getData and success through getExecutionStatus afterwards.
 */
package in.telmebex.parsers;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.telmebex.json.dataobjects.v2.ReviewFeedbackDO;
import in.telmebex.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReviewParser extends BaseParser{
	private boolean executionStatus;
	String TimeStamp="";
	

	private StringBuffer sBuffer;
	private final boolean currentElement = false;
	List<ReviewFeedbackDO> vecReviewFeedbackDO = new ArrayList<ReviewFeedbackDO>();
	
	@Override
	public Object Parse(String content) {
	
		LogUtils.errorLog("JAServiceLog","entered the parser");
	
		
	 	   try
		   {
	 		  ObjectMapper mapper = new ObjectMapper();
	 		 // The collection type carries the element class, so each array entry becomes a
	 		 // ReviewFeedbackDO rather than a generic map.
	 		 vecReviewFeedbackDO = mapper.readValue(content, mapper.getTypeFactory().constructCollectionType(ArrayList.class, ReviewFeedbackDO.class));
	 		LogUtils.errorLog("JAServiceLog","Converted to "+vecReviewFeedbackDO.size()+" objects");
	 		 
	 		 executionStatus = true;
	 		   }
			catch (JsonParseException e) {
				// Both Jackson exceptions extend IOException and must be caught before it; on any
				// failure the flag is not set and the list keeps its prior value, an empty list on
				// a new instance.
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
		return vecReviewFeedbackDO;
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
