/*
 * Jackson binding for the top of a geocode reply. Coordinates are reached through getResults, then
 * each Result's getGeometry, getLocation, and getLat or getLng. Any link in that chain may be null
 * when its key is missing, so each step needs a check. status is kept as the raw string, with no
 * enum.
 */
package in.telmebex.geocode.json.dataobjects;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A geocode answer (Google's shape). Unknown keys go to additionalProperties.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"results",
	"status"
})
public class GeoCodeResponse {

	// Null when the reply has no results key, and possibly an empty list, so check both before
	// get(0).
	@JsonProperty("results")
	private List<Result> results;
	@JsonProperty("status")
	private String status;

	@JsonIgnore
	private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("results")
	public List<Result> getResults() {
		return results;
	}

	@JsonProperty("results")
	public void setResults(List<Result> results) {
		this.results = results;
	}

	@JsonProperty("status")
	public String getStatus() {
		return status;
	}

	@JsonProperty("status")
	public void setStatus(String status) {
		this.status = status;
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
