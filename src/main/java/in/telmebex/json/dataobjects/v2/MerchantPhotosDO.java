/*
 * Jackson binding for one merchant photo given as a path and a file name; other keys are kept in
 * additionalProperties.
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
	"imgPath",
	"imgName"
})
public class MerchantPhotosDO extends BaseDO {

	// Both strings are stored as sent; nothing here joins them or checks for a separator, and
	// either may be null.
	@JsonProperty("imgPath")
	private String imgPath;
	@JsonProperty("imgName")
	private String imgName;

	@JsonIgnore
	private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("imgPath")
	public String getImgPath() {
		return imgPath;
	}

	@JsonProperty("imgPath")
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	@JsonProperty("imgName")
	public String getImgName() {
		return imgName;
	}

	@JsonProperty("imgName")
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	// Returns the live map itself, so a caller's changes appear in the next serialization.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Later duplicates overwrite earlier ones.
	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
