/*
 * Reads a geocoding JSON response with Jackson and turns the latitude and longitude of its first
 * result into an Android Location held for getData. Success requires a non-empty results list. An
 * empty or missing list sets executionStatus to false and leaves the previous location in place.
 * Jackson and IO errors are printed and logged, and Parse returns null on every path.
 */
package in.telmebex.parsers;

import android.location.Location;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.telmebex.geocode.json.dataobjects.GeoCodeResponse;
import in.telmebex.geocode.json.dataobjects.Geometry;
import in.telmebex.geocode.json.dataobjects.Result;
import in.telmebex.utils.LogUtils;

import java.io.IOException;
import java.util.List;

public class GetLocationFromGoogleParser extends BaseParser {

    private boolean currentElement = false;
    private StringBuffer sBuffer;
    String TimeStamp = "";
    private boolean executionStatus;
    /**
     * Null until a Parse call finds at least one result.
     */
    Location loc;

    @Override
    public Object Parse(String jsonString) {

        try {
            ObjectMapper mapper = new ObjectMapper();
            GeoCodeResponse geoCodeResponse = mapper.readValue(jsonString, GeoCodeResponse.class);
            List<Result> result = geoCodeResponse.getResults();
            if (result != null && result.size() > 0) {
                executionStatus = true;
            } else {
                executionStatus = false;
                return null;
            }

            // Only the first result is used; any further matches in the list are ignored.
            Result firstresult = result.get(0);
            Geometry geo = firstresult.getGeometry();
            // Only latitude and longitude are set on the new Location; its other fields keep their
            // defaults.
            loc = new Location("");
            loc.setLatitude(geo.getLocation().getLat());
            loc.setLongitude(geo.getLocation().getLng());

        } catch (JsonMappingException e) {
            e.printStackTrace();
            LogUtils.errorLog("JAServiceLog", e.getMessage());
        } catch (JsonParseException e) {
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
        return loc;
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
