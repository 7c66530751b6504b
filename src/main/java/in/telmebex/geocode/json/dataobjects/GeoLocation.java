/*
 * Coordinate pair read from a geocode geometry under the keys lat and lng. The fields are
 * primitive doubles, so a missing key leaves 0.0, and NON_NULL never drops them on output.
 */
package in.telmebex.geocode.json.dataobjects;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"lat",
	"lng"
})
public class GeoLocation {

	@JsonProperty("lat")
	private double lat;
	// Bound to the key lng; a lon key, as GeoPoint uses, would land in additionalProperties and
	// leave lng at 0.0.
	@JsonProperty("lng")
	private double lng;

	@JsonIgnore
	private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("lat")
	public double getLat() {
		return lat;
	}

	@JsonProperty("lat")
	public void setLat(double lat) {
		this.lat = lat;
	}

	@JsonProperty("lng")
	public double getLng() {
		return lng;
	}

	@JsonProperty("lng")
	public void setLng(double lng) {
		this.lng = lng;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
