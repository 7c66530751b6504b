/*
 * Settings object holding a lookbook switch and the category list. Each list element is bound as
 * an ItemCategoriesDO with its own unknown-key map.
 */
package in.telmebex.json.dataobjects.v2;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"lookBookEnabled",
	"categories"
})
public class LookbookSettingDO extends BaseDO {

	// Primitive, so a missing key reads as false and the flag is always written on output, unlike
	// the nullable categories.
	@JsonProperty("lookBookEnabled")
	private boolean lookBookEnabled;
	// Null when absent and empty when the JSON has [], so callers must handle both; the getter
	// hands out the stored list itself.
	@JsonProperty("categories")
	private List<ItemCategoriesDO> categories;

	@JsonIgnore
	private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("lookBookEnabled")
	public boolean getLookBookEnabled() {
		return lookBookEnabled;
	}

	@JsonProperty("lookBookEnabled")
	public void setLookBookEnabled(boolean lookBookEnabled) {
		this.lookBookEnabled = lookBookEnabled;
	}

	@JsonProperty("categories")
	public List<ItemCategoriesDO> getCategories() {
		return categories;
	}

	@JsonProperty("categories")
	public void setCategories(List<ItemCategoriesDO> categories) {
		this.categories = categories;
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
