/*
 * Holds one notification as Jackson reads and writes it: a type string, a Date and a nested
 * NotificationDataDO payload, written in the order type, date, data, with any null member left
 * out. Keys that match none of these fields go through the any-setter into additionalProperties
 * and come back out through the any-getter, so unknown keys survive a read followed by a write.
 */
package in.telmebex.json.dataobjects.v2;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"type",
	"date",
	"data"
})
public class NotificationDO extends BaseDO {

	@JsonProperty("type")
	private String type;
	@JsonProperty("date")
	private Date date;
	@JsonProperty("data")
	private NotificationDataDO data;

	// The date as yyyy-MM-dd, set on the device for display and sorting; not part of the JSON.
	@JsonIgnore
	public String DateString;

	// One map per instance, never replaced; getAdditionalProperties returns this live map, so a
	// caller that edits it changes what gets written.
	@JsonIgnore
	private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("type")
	public String getType() {
		return type;
	}

	@JsonProperty("type")
	public void setType(String type) {
		this.type = type;
	}

	@JsonProperty("date")
	public Date getDate() {
		return date;
	}

	@JsonProperty("date")
	public void setDate(Date date) {
		this.date = date;
	}

	@JsonProperty("data")
	public NotificationDataDO getData() {
		return data;
	}

	@JsonProperty("data")
	public void setData(NotificationDataDO data) {
		this.data = data;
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
