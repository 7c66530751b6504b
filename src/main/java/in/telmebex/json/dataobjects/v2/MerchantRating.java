/*
 * Rating payload made of title, comments, merchant id and score. The id and score are primitive
 * longs, so an unset instance writes 0 for both, while a null title or comments is left out by
 * NON_NULL.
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
 * The body of a rating push (written by Jackson).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"title",
	"comments",
	"merchantId",
	"rating"
})
public class MerchantRating extends BaseDO {

	@JsonProperty("title")
	private String title;
	@JsonProperty("comments")
	private String comments;
	// 0 is both the default and a possible value, so an unset merchantId cannot be detected from
	// the object.
	@JsonProperty("merchantId")
	private long merchantId;
	// No range is enforced: any long, including a negative value, is stored and written as is.
	@JsonProperty("rating")
	private long rating;

	@JsonIgnore
	private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("title")
	public String getTitle() {
		return title;
	}

	@JsonProperty("title")
	public void setTitle(String title) {
		this.title = title;
	}

	@JsonProperty("comments")
	public String getComments() {
		return comments;
	}

	@JsonProperty("comments")
	public void setComments(String comments) {
		this.comments = comments;
	}

	@JsonProperty("merchantId")
	public long getMerchantId() {
		return merchantId;
	}

	@JsonProperty("merchantId")
	public void setMerchantId(long merchantId) {
		this.merchantId = merchantId;
	}

	@JsonProperty("rating")
	public long getRating() {
		return rating;
	}

	@JsonProperty("rating")
	public void setRating(long rating) {
		this.rating = rating;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Keys added here are written along with the four declared ones when the object is serialized.
	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
