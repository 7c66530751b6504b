/*
 * Jackson binding for one lookbook entry: a numeric id, a name under the key bandName, and a base
 * imgPath with two image file names. All fields are objects or strings, so any absent key stays
 * null and NON_NULL drops it again on output.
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
 * One lookbook (brand). File names are appended to imgPath directly, so imgPath ends with '/'.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"id",
	"bandName",
	"imgPath",
	"brandImg",
	"logoImg"
})
public class LookbookListDO extends BaseDO {

	// Boxed Long, so an entry without an id stays null, and unboxing it into a long would throw
	// NullPointerException.
	@JsonProperty("id")
	private Long id;
	// The JSON key is bandName, so a brandName key would not bind here and would end up in
	// additionalProperties.
	@JsonProperty("bandName")
	private String bandName;
	@JsonProperty("imgPath")
	private String imgPath;
	// brandImg and logoImg are separate file names that share the one imgPath.
	@JsonProperty("brandImg")
	private String brandImg;
	@JsonProperty("logoImg")
	private String logoImg;

	@JsonIgnore
	private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("id")
	public Long getId() {
		return id;
	}

	@JsonProperty("id")
	public void setId(Long id) {
		this.id = id;
	}

	@JsonProperty("bandName")
	public String getBandName() {
		return bandName;
	}

	@JsonProperty("bandName")
	public void setBandName(String bandName) {
		this.bandName = bandName;
	}

	@JsonProperty("imgPath")
	public String getImgPath() {
		return imgPath;
	}

	@JsonProperty("imgPath")
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	@JsonProperty("brandImg")
	public String getBrandImg() {
		return brandImg;
	}

	@JsonProperty("brandImg")
	public void setBrandImg(String brandImg) {
		this.brandImg = brandImg;
	}

	@JsonProperty("logoImg")
	public String getLogoImg() {
		return logoImg;
	}

	@JsonProperty("logoImg")
	public void setLogoImg(String logoImg) {
		this.logoImg = logoImg;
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
