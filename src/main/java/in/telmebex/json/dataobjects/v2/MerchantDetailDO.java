/*
 * Bundles a merchant's profile for JSON: an info object, lists of services, products, bios, photos
 * and events, and a schedule map, with unknown keys kept in a side map. Every list starts null, so
 * a list that was never set is left out of output, while an empty list set by a caller is written
 * as []. Getters and setters hand over list references as they are, with no copying.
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
	"info",
	"services",
	"products",
	"bios",
    "photos",
	"events"
})
public class MerchantDetailDO extends BaseDO{

	@JsonProperty("info")
	private MerchantInfoDO info;
	@JsonProperty("services")
	private List<MerchantServicesDO> services = null;
	@JsonProperty("products")
	private List<MerchantProductDO> products = null;
	@JsonProperty("bios")
	private List<MerchantBiosDO> bios = null;
	@JsonProperty("photos")
	private List<MerchantPhotosDO> photos = null;
    @JsonProperty("events")
    private List<MerchantEventsDO> events = null;
	// Public field with no accessors, bound through its own annotation. Being absent from the
	// declared order, it is written after the ordered keys. Each key maps to an array of strings,
	// so each matching input value has to be a JSON array.
	@JsonProperty("schedule")
	public HashMap<String,String[]> schedule = null;

	// Collects keys not covered by the declared properties; final keeps one map for the object's
	// life.
	@JsonIgnore
	private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("info")
	public MerchantInfoDO getInfo() {
		return info;
	}

	@JsonProperty("info")
	public void setInfo(MerchantInfoDO info) {
		this.info = info;
	}

	@JsonProperty("services")
	public List<MerchantServicesDO> getServices() {
		return services;
	}

	@JsonProperty("services")
	public void setServices(List<MerchantServicesDO> services) {
		this.services = services;
	}

	@JsonProperty("products")
	public List<MerchantProductDO> getProducts() {
		return products;
	}

	@JsonProperty("products")
	public void setProducts(List<MerchantProductDO> products) {
		this.products = products;
	}

	@JsonProperty("bios")
	public List<MerchantBiosDO> getBios() {
		return bios;
	}

	@JsonProperty("bios")
	public void setBios(List<MerchantBiosDO> bios) {
		this.bios = bios;
	}

	@JsonProperty("photos")
	public List<MerchantPhotosDO> getPhotos() {
		return photos;
	}

	@JsonProperty("photos")
	public void setPhotos(List<MerchantPhotosDO> photos) {
		this.photos = photos;
	}

    @JsonProperty("events")
    public List<MerchantEventsDO> getEvents() {
        return events;
    }

    @JsonProperty("events")
    public void setEvents(List<MerchantEventsDO> events) {
        this.events = events;
    }


    // Returns the live map; its entries are written as top-level keys, and a caller's changes
    // appear in the next serialization.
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
