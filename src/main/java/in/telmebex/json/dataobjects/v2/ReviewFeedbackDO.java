/*
 * Holds one review: date, rating, title, comments, the ConsumerDO who wrote it and the
 * ServiceProvider it is about, written in that order with null members omitted. Nested objects are
 * read into their own types by Jackson, each keeping its own unknown keys, while unknown keys at
 * this level go to additionalProperties.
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
 * One review of a merchant. title and comments are Base64 text, as the app pushes them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"date",
	"rating",
	"title",
	"comments",
	"consumer",
	"serviceProvider"
})
public class ReviewFeedbackDO extends BaseDO {

	// The date stays a string as received; no parsing or format check happens in this class.
	@JsonProperty("date")
	private String date;
	// A boxed Long, so a review with no rating keeps null and the key is left out of the output
	// instead of being written as 0.
	@JsonProperty("rating")
	private Long rating;
	// Stored as given; no Base64 decoding or encoding happens in this class.
	@JsonProperty("title")
	private String title;
	@JsonProperty("comments")
	private String comments;
	@JsonProperty("consumer")
	private ConsumerDO consumer;
	@JsonProperty("serviceProvider")
	private ServiceProvider serviceProvider;

	@JsonIgnore
	private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("date")
	public String getDate() {
		return date;
	}

	@JsonProperty("date")
	public void setDate(String date) {
		this.date = date;
	}

	@JsonProperty("rating")
	public Long getRating() {
		return rating;
	}

	@JsonProperty("rating")
	public void setRating(Long rating) {
		this.rating = rating;
	}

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

	@JsonProperty("consumer")
	public ConsumerDO getConsumer() {
		return consumer;
	}

	@JsonProperty("consumer")
	public void setConsumer(ConsumerDO consumer) {
		this.consumer = consumer;
	}

	@JsonProperty("serviceProvider")
	public ServiceProvider getServiceProvider() {
		return serviceProvider;
	}

	@JsonProperty("serviceProvider")
	public void setServiceProvider(ServiceProvider serviceProvider) {
		this.serviceProvider = serviceProvider;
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
