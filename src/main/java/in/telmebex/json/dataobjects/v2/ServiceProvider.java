/*
 * Holds one merchant record with its identity, description, image fields, nested location and
 * phone, a category list, rating numbers, counters and flags, written in the declared order.
 * Wrapper-typed members (id, rating, featured and the object and list members) are left out when
 * null, but the int and boolean members are primitives, so NON_NULL never drops them and they are
 * always written, as 0 or false when never set. Unknown keys land in additionalProperties and are
 * written back.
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

/**
 * One merchant as the merchant, favourite and promo-code lists carry it.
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
	"categories",
	"rating",
	"ratingCount",
	"popularity",
	"salesCount",
	"offerCount",
	"featured",
	"appointmentAllowed",
	"saleIsOn",
	"registered"
})
public class ServiceProvider extends BaseDO {

	// A Long, so a record without an id keeps null and writes no id key.
	@JsonProperty("id")
	private Long id;
	@JsonProperty("name")
	private String name;
	@JsonProperty("description")
	private String description;
	// avtaarImagePath and avtaarImg are two separate strings bound to their own keys; nothing here
	// derives one from the other.
	@JsonProperty("avtaarImagePath")
	private String avtaarImagePath;
	@JsonProperty("avtaarImg")
	private String avtaarImg;
	@JsonProperty("location")
	private ServiceProviderLocation location;
	@JsonProperty("phone")
	private Phone phone;
	// The setter keeps the caller's list object and the getter returns that same object, so later
	// changes to the list show up here and in the output; a null list writes no categories key, an
	// empty one writes [].
	@JsonProperty("categories")
	private List<Category> categories;
	// rating is a nullable Double while ratingCount is a primitive int, so a merchant with no
	// rating writes no rating key but still writes ratingCount 0.
	@JsonProperty("rating")
	private Double rating;
	// The counters are plain ints with no range check; negative values are stored and written as
	// given.
	@JsonProperty("ratingCount")
	private int ratingCount;
	@JsonProperty("popularity")
	private int popularity;
	@JsonProperty("salesCount")
	private int salesCount;
	@JsonProperty("offerCount")
	private int offerCount;
	// featured is a boxed Boolean, unlike the three primitive flags below, so it alone among the
	// flags can be absent: null means no featured key, whereas appointmentAllowed, saleIsOn and
	// registered always appear.
	@JsonProperty("featured")
	private Boolean featured;
	@JsonProperty("appointmentAllowed")
	private boolean appointmentAllowed;
	@JsonProperty("saleIsOn")
	private boolean saleIsOn;
	@JsonProperty("registered")
	private boolean registered;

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

	@JsonProperty("categories")
	public List<Category> getCategories() {
		return categories;
	}

	@JsonProperty("categories")
	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	@JsonProperty("rating")
	public Double getRating() {
		return rating;
	}

	@JsonProperty("rating")
	public void setRating(Double rating) {
		this.rating = rating;
	}

	@JsonProperty("ratingCount")
	public int getRatingCount() {
		return ratingCount;
	}

	@JsonProperty("ratingCount")
	public void setRatingCount(int ratingCount) {
		this.ratingCount = ratingCount;
	}

	@JsonProperty("popularity")
	public int getPopularity() {
		return popularity;
	}

	@JsonProperty("popularity")
	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	@JsonProperty("salesCount")
	public int getSalesCount() {
		return salesCount;
	}

	@JsonProperty("salesCount")
	public void setSalesCount(int salesCount) {
		this.salesCount = salesCount;
	}

	@JsonProperty("offerCount")
	public int getOfferCount() {
		return offerCount;
	}

	@JsonProperty("offerCount")
	public void setOfferCount(int offerCount) {
		this.offerCount = offerCount;
	}

	@JsonProperty("featured")
	public Boolean getFeatured() {
		return featured;
	}

	@JsonProperty("featured")
	public void setFeatured(Boolean featured) {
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

	@JsonProperty("saleIsOn")
	public boolean getSaleIsOn() {
		return saleIsOn;
	}

	@JsonProperty("saleIsOn")
	public void setSaleIsOn(boolean saleIsOn) {
		this.saleIsOn = saleIsOn;
	}

	@JsonProperty("registered")
	public boolean getRegistered() {
		return registered;
	}

	@JsonProperty("registered")
	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	// Returns the live map; entries added to it are written at the level of the merchant object,
	// alongside the named keys.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
