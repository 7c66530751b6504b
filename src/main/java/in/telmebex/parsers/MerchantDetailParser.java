/*
 * Maps a merchant detail JSON object to MerchantDetailDO with Jackson, then reads the same text
 * again as a tree to rebuild the schedule map by hand. Each field of the "schedule" object becomes
 * a map entry from its key to an array of strings taken from the value's JSON text.
 * executionStatus turns true only after both passes succeed; on an exception the error is printed
 * and logged.
 */
package in.telmebex.parsers;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.telmebex.json.dataobjects.v2.MerchantDetailDO;
import in.telmebex.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MerchantDetailParser extends BaseParser {

	private final boolean currentElement = false;
	private StringBuffer sBuffer;
	MerchantDetailDO objMerchantDetailDO;

	private boolean executionStatus;

	String TimeStamp = "";

	public MerchantDetailParser()
	{
		objMerchantDetailDO = new MerchantDetailDO();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object Parse(String jsonString) {

		LogUtils.errorLog("JAServiceLog", "entered the parser");
		try {
			ObjectMapper mapper = new ObjectMapper();
			objMerchantDetailDO = mapper.readValue(jsonString,MerchantDetailDO.class);
			JsonNode root = mapper.readTree(jsonString);
			JsonNode scheduleNode = root.path("schedule");
			// If "schedule" is missing or not a JSON object, fields() is empty and the schedule set
			// by readValue is left as it is.
			Iterator<Map.Entry<String,JsonNode>> iterator = scheduleNode.fields();

			// Schedule map initialisation
			if(iterator.hasNext())
				objMerchantDetailDO.schedule = new HashMap<>();

			//adding all days in schedule map
			while(iterator.hasNext())
			{
				Map.Entry<String,JsonNode> m=iterator.next();

				// Brackets are stripped from the value's JSON text and the rest is split on
				// commas, so ["9:00","18:00"] becomes "9:00" and "18:00" with their quotes still
				// attached. An empty array [] gives one empty string.
				objMerchantDetailDO.schedule.put(m.getKey(),m.getValue().toString().replace("[","").replace("]","")
						.split(","));
				Log.e("key --> ",m.getKey()+" value-->"+m.getValue());

			}
			executionStatus = true;
		} catch (JsonParseException e) {
			e.printStackTrace();
			LogUtils.errorLog("JAServiceLog", e.getMessage());
		} catch (JsonMappingException e) {
			e.printStackTrace();
			LogUtils.errorLog("JAServiceLog", e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.errorLog("JAServiceLog", e.getMessage());
		}
		return null;
	}

	@Override
	public Object getData() {
		return objMerchantDetailDO;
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
