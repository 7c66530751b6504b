/*
 * Maps a JSON array to a list of LookbookDetailDO with Jackson and keeps it for getData. The
 * constructor starts from an empty list, so getData has a list before any parse. executionStatus
 * becomes true only when mapping succeeds. Failures are printed but not logged through LogUtils,
 * and they leave the earlier list in place.
 */
package in.telmebex.parsers;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.telmebex.json.dataobjects.v2.LookbookDetailDO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetLookbookDetailParser extends BaseParser {

	private final boolean currentElement = false;
	private StringBuffer sBuffer;
	List<LookbookDetailDO> veclookbookDetailDOs;

	private boolean executionStatus;

	String TimeStamp = "";

	public GetLookbookDetailParser()
	{
		veclookbookDetailDOs = new ArrayList<LookbookDetailDO>();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object Parse(String jsonString) {

		try {
			ObjectMapper mapper = new ObjectMapper();
			// The collection type tells Jackson that each array element is a LookbookDetailDO.
			veclookbookDetailDOs = mapper.readValue(jsonString,
					mapper.getTypeFactory().constructCollectionType(ArrayList.class, LookbookDetailDO.class));

			 executionStatus = true;

		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Object getData() {
		return veclookbookDetailDOs;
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
