/*
 * Maps one lookbook entry to and from JSON: a numeric id, a nested list object, link and text
 * fields, an image name, a like count and a creation date. Getters return fields as stored, so any
 * unset value is null, and NON_NULL inclusion then leaves its key out. Jackson binds each accessor
 * by its @JsonProperty name rather than its method name. Unknown keys pass through a side map.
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
		"lookBook",
		"linkName",
		"linkURL",
		"info",
		"infoToShare",
		"imgName" ,
		"likedCount",
		"createdDate"
})
public class LookbookDetailDO extends BaseDO {

	// Boxed Long so an absent id stays null and is omitted on output.
	@JsonProperty("id")
	private Long id;

	@JsonProperty("lookBook")
	private LookbookListDO lookBook;

	@JsonProperty("linkName")
	private String linkName;

	@JsonProperty("linkURL")
	private String linkURL;

	@JsonProperty("info")
	private String info;

	@JsonProperty("infoToShare")
	private String infoToShare;
	@JsonProperty("imgName")
	private String imgName;

	// Kept as text, so a JSON number here is coerced to a String on input and written back quoted.
	@JsonProperty("likedCount")
	private String likedCount;
	@JsonProperty("createdDate")
	private String createdDate;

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

	@JsonProperty("lookBook")
	public LookbookListDO getLookBook() {
		return lookBook;
	}

	// Bound to "lookBook" by its annotation, so Jackson uses it for that key on input whatever the
	// method is called.
	@JsonProperty("lookBook")
	public void setDate(LookbookListDO  lookBook) {
		this.lookBook = lookBook;
	}

	@JsonProperty("linkName")
	public String getLinkName() {
		return linkName;
	}

	@JsonProperty("linkName")
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	// Lower-case accessor names such as this one, setinfo and setcreatedDate still bind to their
	// keys because the annotation supplies the name.
	@JsonProperty("linkURL")
	public String getlinkURL() {
		return linkURL;
	}

	@JsonProperty("linkURL")
	public void setlinkURL(String linkURL) {
		this.linkURL = linkURL;
	}

	@JsonProperty("info")
	public String getInfo() {
		return info;
	}

	@JsonProperty("info")
	public void setinfo(String info) {
		this.info = info;
	}
	@JsonProperty("infoToShare")
	public String getInfoToShare() {
		return infoToShare;
	}

	@JsonProperty("infoToShare")
	public void setInfoToShare(String infoToShare) {
		this.infoToShare = infoToShare;
	}
	@JsonProperty("imgName")
	public String getImgName() {
		return imgName;
	}

	@JsonProperty("imgName")
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	@JsonProperty("likedCount")
	public String getLikedCount() {
		return likedCount;
	}

	@JsonProperty("likedCount")
	public void setLikedCount(String likedCount) {
		this.likedCount = likedCount;
	}

	@JsonProperty("createdDate")
	public String getCreatedDate() {
		return createdDate;
	}

	@JsonProperty("createdDate")
	public void setcreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	// Returns the live map; its entries are written as top-level keys after the declared ones.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// A repeated unknown key on input keeps only its last value.
	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
