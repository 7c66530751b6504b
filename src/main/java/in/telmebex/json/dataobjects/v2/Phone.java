/*
 * Holds a merchant's three phone strings, mobile, phone1 and phone2, mapped one to one onto JSON
 * keys of the same names and written in that order, leaving out any that are null. No format check
 * or normalisation happens here; values are stored and returned exactly as set. Unknown keys are
 * gathered into additionalProperties on read and written back on output.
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

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"mobile",
	"phone1",
	"phone2"
})
public class Phone extends BaseDO {

	@JsonProperty("mobile")
	private String mobile;
	@JsonProperty("phone1")
	private String phone1;
	@JsonProperty("phone2")
	private String phone2;

	// A HashMap keeps no insertion order, so extra keys may be written back in a different order
	// from the input.
	@JsonIgnore
	private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("mobile")
	public String getMobile() {
		return mobile;
	}

	@JsonProperty("mobile")
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@JsonProperty("phone1")
	public String getPhone1() {
		return phone1;
	}

	@JsonProperty("phone1")
	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	@JsonProperty("phone2")
	public String getPhone2() {
		return phone2;
	}

	@JsonProperty("phone2")
	public void setPhone2(String phone2) {
		this.phone2 = phone2;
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
