/*
 * Jackson binding for one merchant product: a numeric id, name, price and info text, an image
 * split into path and file name, and a linkName. Every field is nullable, so absent keys stay null
 * and are dropped on output, while unknown keys go to additionalProperties.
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
	"name",
	"price",
	"info",
	"imgPath",
	"imgName",
	"linkName"
})
public class MerchantProductDO extends BaseDO {

	// Boxed Long, null for a product without an id.
	@JsonProperty("id")
	private Long id;
	@JsonProperty("name")
	private String name;
	// Price is a string, so no arithmetic or currency handling happens here, and "99" and "100"
	// sort as text with "100" first.
	@JsonProperty("price")
	private String price;
	@JsonProperty("info")
	private String info;
	// imgPath and imgName are independent keys; either can be null while the other is set.
	@JsonProperty("imgPath")
	private String imgPath;
	@JsonProperty("imgName")
	private String imgName;
	// Kept exactly as sent; nothing here checks its form.
	@JsonProperty("linkName")
	private String linkName;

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

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	@JsonProperty("name")
	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("price")
	public String getPrice() {
		return price;
	}

	@JsonProperty("price")
	public void setPrice(String price) {
		this.price = price;
	}

	@JsonProperty("info")
	public String getInfo() {
		return info;
	}

	@JsonProperty("info")
	public void setInfo(String info) {
		this.info = info;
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

	@JsonProperty("linkName")
	public String getLinkName() {
		return linkName;
	}

	@JsonProperty("linkName")
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// A repeated key keeps only its last value.
	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
