/*
 * Parses a JSON array into SubCategoryDO objects with Jackson and keeps them for getData; Parse
 * returns null and getExecutionStatus reports whether a parse succeeded.
 */
package in.telmebex.parsers;

import com.fasterxml.jackson.databind.ObjectMapper;

import in.telmebex.json.dataobjects.v2.SubCategoryDO;
import in.telmebex.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryParser extends BaseParser{
	private boolean executionStatus;
	String TimeStamp="";
	

	private StringBuffer sBuffer;
	private final boolean currentElement = false;
	/**
	 * Null until a Parse succeeds, so getData returns null before that or after a failed first
	 * parse.
	 */
	List<SubCategoryDO> listSubCategoryDO;
	
	@Override
	public Object Parse(String content) {
	
		LogUtils.errorLog("JAServiceLog","entered the parser");
	
		
	 	   try
		   {
	 		  ObjectMapper mapper = new ObjectMapper();
	 		 listSubCategoryDO = mapper.readValue(content, mapper.getTypeFactory().constructCollectionType(ArrayList.class, SubCategoryDO.class));

	 		 executionStatus = true;
	 		   }
			catch (Exception e) {
				// Every Exception type lands here, not only Jackson's, so any failure is only
				// logged.
				e.printStackTrace();
				LogUtils.errorLog("JAServiceLog",e.getMessage());
			} 

		return null;
	}



	@Override
	public Object getData() {
		return listSubCategoryDO;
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
