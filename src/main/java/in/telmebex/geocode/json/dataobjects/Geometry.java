/*
 * Middle link of the geocode tree: Jackson fills location from the nested object, and any sibling
 * keys of it go to additionalProperties.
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
	"location"
})
public class Geometry {

	// Null when the key is absent, so callers walking from Result through Geometry to GeoLocation
	// must check each step.
	@JsonProperty("location")
	private GeoLocation location;

	@JsonIgnore
	private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("location")
	public GeoLocation getLocation() {
		return location;
	}

	@JsonProperty("location")
	public void setLocation(GeoLocation location) {
		this.location = location;
	}

	// Returns the live map, not a copy; changes to it show up in the next serialization.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
