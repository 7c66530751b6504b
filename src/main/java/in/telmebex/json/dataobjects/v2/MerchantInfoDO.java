/*
 * Jackson binding that nests ServiceProviderLocation, Phone and Email objects beside flat merchant
 * fields. The facility flags and rating are boxed, so each is null when its key is absent and is
 * then skipped on output. featured and appointmentAllowed are primitives that read as false when
 * missing and are always written. Keys are fixed by @JsonProperty, so renaming a Java member never
 * changes the JSON.
 */
package in.telmebex.json.dataobjects.v2;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import in.telmebex.json.dataobjects.Email;

import java.util.HashMap;
import java.util.Map;

/**
 * The "info" part of a merchant's details.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"id",
	"name",
	"description",
	"avtaarImagePath",
	"avtaarImg",
	"location",
	"phone",
	"email",
	"minimumPriceRange",
	"maximumPriceRange",
	"credtCardAccepted",
	"valetParking",
	"parkingAvailable",
	"homeDelivery",
	"rating",
	"featured",
	"appointmentAllowed"
})
public class MerchantInfoDO extends BaseDO {

	// Boxed Long and null when absent; compare ids with equals, because == compares object
	// identity, which is not guaranteed to match for values outside -128..127.
	@JsonProperty("id")
	private Long id;
	@JsonProperty("name")
	private String name;
	@JsonProperty("description")
	private String description;
	// The image reference comes as two keys, avtaarImagePath and avtaarImg, and either may be null
	// on its own.
	@JsonProperty("avtaarImagePath")
	private String avtaarImagePath;
	@JsonProperty("avtaarImg")
	private String avtaarImg;
	// Nested object, null when the merchant JSON has no location key.
	@JsonProperty("location")
	private ServiceProviderLocation location;
	@JsonProperty("phone")
	private Phone phone;
	// Expects a nested object with an email key here, not a bare string.
	@JsonProperty("email")
	private Email email;
	// Both price bounds are strings, so they are not checked as numbers or compared with each
	// other here; as text, "1000" sorts before "500".
	@JsonProperty("minimumPriceRange")
	private String minimumPriceRange;
	@JsonProperty("maximumPriceRange")
	private String maximumPriceRange;
	// Boxed Boolean, like the three flags below it: null means the key was absent, which differs
	// from false, and unboxing a null into boolean throws NullPointerException.
	@JsonProperty("credtCardAccepted")
	private Boolean credtCardAccepted;
	@JsonProperty("valetParking")
	private Boolean valetParking;
	@JsonProperty("parkingAvailable")
	private Boolean parkingAvailable;
	@JsonProperty("homeDelivery")
	private Boolean homeDelivery;
	// Nullable Double, so a merchant with no rating key has null here, not 0.0.
	@JsonProperty("rating")
	private Double rating;
	// Primitive, so it cannot tell a missing key from false, and it is always present in
	// serialized output.
	@JsonProperty("featured")
	private boolean featured;
	// Same as featured: it defaults to false and is never omitted by NON_NULL.
	@JsonProperty("appointmentAllowed")
	private boolean appointmentAllowed;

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

	@JsonProperty("description")
	public String getDescription() {
		return description;
	}

	@JsonProperty("description")
	public void setDescription(String description) {
		this.description = description;
	}

	@JsonProperty("avtaarImagePath")
	public String getAvtaarImagePath() {
		return avtaarImagePath;
	}

	@JsonProperty("avtaarImagePath")
	public void setAvtaarImagePath(String avtaarImagePath) {
		this.avtaarImagePath = avtaarImagePath;
	}

	@JsonProperty("avtaarImg")
	public String getAvtaarImg() {
		return avtaarImg;
	}

	@JsonProperty("avtaarImg")
	public void setAvtaarImg(String avtaarImg) {
		this.avtaarImg = avtaarImg;
	}

	@JsonProperty("location")
	public ServiceProviderLocation getLocation() {
		return location;
	}

	@JsonProperty("location")
	public void setLocation(ServiceProviderLocation location) {
		this.location = location;
	}

	@JsonProperty("phone")
	public Phone getPhone() {
		return phone;
	}

	@JsonProperty("phone")
	public void setPhone(Phone phone) {
		this.phone = phone;
	}

	@JsonProperty("email")
	public Email getEmail() {
		return email;
	}

	@JsonProperty("email")
	public void setEmail(Email email) {
		this.email = email;
	}

	@JsonProperty("minimumPriceRange")
	public String getMinimumPriceRange() {
		return minimumPriceRange;
	}

	@JsonProperty("minimumPriceRange")
	public void setMinimumPriceRange(String minimumPriceRange) {
		this.minimumPriceRange = minimumPriceRange;
	}

	@JsonProperty("maximumPriceRange")
	public String getMaximumPriceRange() {
		return maximumPriceRange;
	}

	@JsonProperty("maximumPriceRange")
	public void setMaximumPriceRange(String maximumPriceRange) {
		this.maximumPriceRange = maximumPriceRange;
	}

	@JsonProperty("credtCardAccepted")
	public Boolean getCredtCardAccepted() {
		return credtCardAccepted;
	}

	@JsonProperty("credtCardAccepted")
	public void setCredtCardAccepted(Boolean credtCardAccepted) {
		this.credtCardAccepted = credtCardAccepted;
	}

	@JsonProperty("valetParking")
	public Boolean getValetParking() {
		return valetParking;
	}

	@JsonProperty("valetParking")
	public void setValetParking(Boolean valetParking) {
		this.valetParking = valetParking;
	}

	@JsonProperty("parkingAvailable")
	public Boolean getParkingAvailable() {
		return parkingAvailable;
	}

	@JsonProperty("parkingAvailable")
	public void setParkingAvailable(Boolean parkingAvailable) {
		this.parkingAvailable = parkingAvailable;
	}

	@JsonProperty("homeDelivery")
	public Boolean getHomeDelivery() {
		return homeDelivery;
	}

	@JsonProperty("homeDelivery")
	public void setHomeDelivery(Boolean homeDelivery) {
		this.homeDelivery = homeDelivery;
	}

	@JsonProperty("rating")
	public Double getRating() {
		return rating;
	}

	@JsonProperty("rating")
	public void setRating(Double rating) {
		this.rating = rating;
	}

	// Named getFeatured for a primitive boolean; @JsonProperty pins the key, so Jackson still maps
	// it to featured.
	@JsonProperty("featured")
	public boolean getFeatured() {
		return featured;
	}

	@JsonProperty("featured")
	public void setFeatured(boolean featured) {
		this.featured = featured;
	}

	@JsonProperty("appointmentAllowed")
	public boolean getAppointmentAllowed() {
		return appointmentAllowed;
	}

	@JsonProperty("appointmentAllowed")
	public void setAppointmentAllowed(boolean appointmentAllowed) {
		this.appointmentAllowed = appointmentAllowed;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Any key not listed above, including one spelled differently from these names, is stored
	// here, and the matching field stays unset.
	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
