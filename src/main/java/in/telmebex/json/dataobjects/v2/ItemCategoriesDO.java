/*
 * Jackson binding for a category record, with a device-only icon field beside the JSON fields. id,
 * name, displayName, type and rank are all strings, kept exactly as sent and written back in that
 * order with nulls skipped. Keys outside these five go to additionalProperties.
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
 * One category of the config (type CAT), and also a row of the side menu.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"id",
	"name",
	"displayName",
	"type",
	"rank"
})
public class ItemCategoriesDO extends BaseDO {

	@JsonProperty("id")
	private String id;
	// name and displayName are independent keys; neither falls back to the other when missing.
	@JsonProperty("name")
	private String name;
	@JsonProperty("displayName")
	private String displayName;
	// Any string is accepted; no enum or check limits its values here.
	@JsonProperty("type")
	private String type;
	// Held as text, so comparing ranks compares characters: "10" sorts before "9".
	@JsonProperty("rank")
	private String rank;

	// Drawable of the side-menu row, set on the device; not part of the JSON.
	@JsonIgnore
	public int icon;

	@JsonIgnore
	private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	@JsonProperty("id")
	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	@JsonProperty("name")
	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("displayName")
	public String getDisplayName() {
		return displayName;
	}

	@JsonProperty("displayName")
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@JsonProperty("type")
	public String getType() {
		return type;
	}

	@JsonProperty("type")
	public void setType(String type) {
		this.type = type;
	}

	@JsonProperty("rank")
	public String getRank() {
		return rank;
	}

	@JsonProperty("rank")
	public void setRank(String rank) {
		this.rank = rank;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Also catches misspelled keys, so a typo in the JSON leaves the matching field null instead
	// of failing the read.
	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
