/*
 * Jackson binding for a verified user record with six known keys. Unknown keys go into
 * additionalProperties and are written back out. The output order comes from @JsonPropertyOrder,
 * so havingFav is written before favCategory even though the fields are declared the other way
 * round. NON_NULL drops null fields, including a havingFav that was never set.
 */
package in.telmebex.json.dataobjects;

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
        "idToken",
        "name",
        "refMerchantId",
        "havingFav",
        "favCategory"
})
public class VerificationUser {

    // Typed Object so that the id keeps whatever JSON type the input used, number or string.
    @JsonProperty("id")
    private Object id;
    @JsonProperty("idToken")
    private String idToken;
    @JsonProperty("name")
    private String name;
    @JsonProperty("refMerchantId")
    private String refMerchantId;
    @JsonProperty("favCategory")
    private String favCategory;
    // A Boolean wrapper rather than boolean, so a missing value stays null and is omitted on
    // output instead of being written as false.
    @JsonProperty("havingFav")
    private Boolean havingFav;
    // Filled by the any-setter with every key not named above, and returned live by the
    // any-getter, so those keys appear again when the object is written.
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The id
     */
    @JsonProperty("id")
    public Object getId() {
        return id;
    }

    /**
     * @param id The id
     */
    @JsonProperty("id")
    public void setId(Object id) {
        this.id = id;
    }

    /**
     * @return The idToken
     */
    @JsonProperty("idToken")
    public String getidToken() {
        return idToken;
    }

    /**
     * @param idToken The idToken
     */
    @JsonProperty("idToken")
    public void setidToken(String idToken) {
        this.idToken = idToken;
    }

    /**
     * @return The name
     */
    @JsonProperty("name")
    public String getname() {
        return name;
    }

    /**
     * @param name The name
     */
    @JsonProperty("name")
    public void setname(String name) {
        this.name = name;
    }

    /**
     * @return The refMerchantId
     */
    @JsonProperty("refMerchantId")
    public String getRefMerchantId() {
        return refMerchantId;
    }

    /**
     * @param refMerchantId The refMerchantId
     */
    @JsonProperty("refMerchantId")
    public void setRrefMerchantId(String refMerchantId) {
        this.refMerchantId = refMerchantId;
    }

    /**
     * @return The favCategory
     */
    @JsonProperty("favCategory")
    public String getFavCategory() {
        return favCategory;
    }

    /**
     * @param favCategory The favCategory
     */
    @JsonProperty("favCategory")
    public void setFavCategory(String favCategory) {
        this.favCategory = favCategory;
    }

    /**
     * @return The havingFav
     */
    @JsonProperty("havingFav")
    public Boolean getHavingFav() {
        return havingFav;
    }

    /**
     * @param havingFav The havingFav
     */
    @JsonProperty("havingFav")
    public void setHavingFav(Boolean havingFav) {
        this.havingFav = havingFav;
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
