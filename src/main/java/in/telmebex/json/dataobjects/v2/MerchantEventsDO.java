/*
 * Jackson binding for one merchant event: id, title, description, and an image split into a path
 * and a file name. Every field is an object or string, so absent keys stay null and are left out
 * when written.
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
	"id",
	"title",
	"description",
	"imgPath",
	"imgName"
})
public class MerchantEventsDO extends BaseDO {

	// Boxed Long, null when the event has no id, so unbox it only after a null check.
	@JsonProperty("id")
	private Long id;
	@JsonProperty("title")
	private String title;
	// Free text kept as sent, with no length limit or trimming here.
	@JsonProperty("description")
	private String description;
	// imgPath and imgName arrive as separate keys and nothing here joins them; either may be null
	// on its own.
	@JsonProperty("imgPath")
	private String imgPath;
	@JsonProperty("imgName")
	private String imgName;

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

	@JsonProperty("title")
	public String getTitle() {
		return title;
	}

	@JsonProperty("title")
	public void setTitle(String title) {
		this.title = title;
	}

	@JsonProperty("description")
	public String getDescription() {
		return description;
	}

	@JsonProperty("description")
	public void setDescription(String description) {
		this.description = description;
	}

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

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Unknown keys of an event are kept here instead of failing the read.
	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
