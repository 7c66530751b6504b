/*
 * Holds the five string members of a notification payload, alert, url, merchantId, merchantName
 * and entityId, each bound to the JSON key of the same name and written in that order. Null
 * members are dropped on output, so a payload with only alert set writes that one key plus any
 * extra keys that were read. Keys outside the five are kept in additionalProperties by the
 * any-setter and written again by the any-getter.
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
 * The payload of a notification; the same names as the push extras.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"alert",
	"url",
	"merchantId",
	"merchantName",
	"entityId"
})
public class NotificationDataDO extends BaseDO {

	@JsonProperty("alert")
	private String alert;
	@JsonProperty("url")
	private String url;
	// merchantId and entityId are strings, not numbers, so they are kept exactly as received; no
	// number parsing happens in this class.
	@JsonProperty("merchantId")
	private String merchantId;
	@JsonProperty("merchantName")
	private String merchantName;
	@JsonProperty("entityId")
	private String entityId;

	@JsonIgnore
	private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("alert")
	public String getAlert() {
		return alert;
	}

	@JsonProperty("alert")
	public void setAlert(String alert) {
		this.alert = alert;
	}

	@JsonProperty("url")
	public String getUrl() {
		return url;
	}

	@JsonProperty("url")
	public void setUrl(String url) {
		this.url = url;
	}

	@JsonProperty("merchantId")
	public String getMerchantId() {
		return merchantId;
	}

	@JsonProperty("merchantId")
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	@JsonProperty("merchantName")
	public String getMerchantName() {
		return merchantName;
	}

	@JsonProperty("merchantName")
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	@JsonProperty("entityId")
	public String getEntityId() {
		return entityId;
	}

	@JsonProperty("entityId")
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// A repeated unknown key replaces the earlier value, since the map is a HashMap keyed by name.
	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
