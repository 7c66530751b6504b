/*
 * Holds an address (two lines, city, state), a nested GeoPoint and a distance, written in that
 * order with null string and object members omitted. distance is a primitive double, so it is
 * always written, as 0.0 when no value was read or set, and the output alone cannot tell an unset
 * distance from a real zero. Unknown keys go to additionalProperties.
 */
package in.telmebex.json.dataobjects.v2;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * A merchant's address and position. distance is in km; the lists also set it on the device.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"addressLine1",
	"addressLine2",
	"city",
	"state",
	"geoPoint",
	"distance"
})
public class ServiceProviderLocation extends BaseDO {

	@JsonProperty("addressLine1")
	private String addressLine1;
	// A null line drops its key from the output, while an empty string is still written.
	@JsonProperty("addressLine2")
	private String addressLine2;
	@JsonProperty("city")
	private String city;
	@JsonProperty("state")
	private String state;
	// Kept as the GeoPoint object Jackson reads; this class does no arithmetic on it and never
	// computes distance from it.
	@JsonProperty("geoPoint")
	private GeoPoint geoPoint;
	// Calling setDistance replaces any value read from JSON; the next write shows the new value.
	@JsonProperty("distance")
	private double distance;

	@JsonIgnore
	private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("addressLine1")
	public String getAddressLine1() {
		return addressLine1;
	}

	@JsonProperty("addressLine1")
	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	@JsonProperty("addressLine2")
	public String getAddressLine2() {
		return addressLine2;
	}

	@JsonProperty("addressLine2")
	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	@JsonProperty("city")
	public String getCity() {
		return city;
	}

	@JsonProperty("city")
	public void setCity(String city) {
		this.city = city;
	}

	@JsonProperty("state")
	public String getState() {
		return state;
	}

	@JsonProperty("state")
	public void setState(String state) {
		this.state = state;
	}

	@JsonProperty("geoPoint")
	public GeoPoint getGeoPoint() {
		return geoPoint;
	}

	@JsonProperty("geoPoint")
	public void setGeoPoint(GeoPoint geoPoint) {
		this.geoPoint = geoPoint;
	}

	@JsonProperty("distance")
	public double getDistance() {
		return distance;
	}

	@JsonProperty("distance")
	public void setDistance(double distance) {
		this.distance = distance;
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
