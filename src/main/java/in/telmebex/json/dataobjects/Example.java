/*
 * Jackson binding for a JSON object with one known key, "serviceprovider", read into a
 * ServiceProvider. Any other key goes through the any-setter into additionalProperties, and the
 * any-getter writes those keys back out. Because of NON_NULL, a null serviceprovider is left out
 * of the output.
 */
package in.telmebex.json.dataobjects;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import in.telmebex.json.dataobjects.v2.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "serviceprovider"
})
public class Example {

    @JsonProperty("serviceprovider")
    private ServiceProvider serviceprovider;
    // Created with the object and never replaced; the getter returns this live map, so entries a
    // caller adds appear in the next serialization.
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The serviceprovider
     */
    @JsonProperty("serviceprovider")
    public ServiceProvider getServiceprovider() {
        return serviceprovider;
    }

    /**
     * 
     * @param serviceprovider
     *     The serviceprovider
     */
    @JsonProperty("serviceprovider")
    public void setServiceprovider(ServiceProvider serviceprovider) {
        this.serviceprovider = serviceprovider;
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
