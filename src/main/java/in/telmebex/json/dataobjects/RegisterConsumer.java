/*
 * Jackson binding for a consumer registration record with six known keys. Unknown keys are kept in
 * additionalProperties and written back out. Output lists id, deviceId, regMobile and
 * activationCode first; generationTime and codeUsed are not in the order list, so Jackson writes
 * them after those four. NON_NULL drops any field that is null. The accessors' lowercase names
 * after get and set do not matter, because each one carries an explicit @JsonProperty name.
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
        "deviceId",
        "regMobile",
        "activationCode"
})
public class RegisterConsumer {

    // Typed Object so that any JSON value is accepted: 7 reads as an Integer and "7" as a String,
    // and writing it back keeps the same JSON type.
    @JsonProperty("id")
    private Object id;
    @JsonProperty("deviceId")
    private String deviceId;
    @JsonProperty("regMobile")
    private String regMobile;
    @JsonProperty("activationCode")
    private String activationCode;
    // Present in JSON under this key but left out of @JsonPropertyOrder, so on output it follows
    // the four ordered keys.
    @JsonProperty("generationTime")
    private String generationTime;
    @JsonProperty("codeUsed")
    private String codeUsed;

    // Holds every key not named above, filled by the any-setter during reading; the any-getter
    // returns the same map, so these keys are written out after the known ones.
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
     * @return The deviceId
     */
    @JsonProperty("deviceId")
    public String getdeviceId() {
        return deviceId;
    }

    /**
     * @param deviceId The deviceId
     */
    @JsonProperty("deviceId")
    public void setdeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return The regMobile
     */
    @JsonProperty("regMobile")
    public String getregMobile() {
        return regMobile;
    }

    /**
     * @param regMobile The regMobile
     */
    @JsonProperty("regMobile")
    public void setregMobile(String regMobile) {
        this.regMobile = regMobile;
    }

    /**
     * @return The activationCode
     */
    @JsonProperty("activationCode")
    public String getactivationCode() {
        return activationCode;
    }

    /**
     * @param activationCode The activationCode
     */
    @JsonProperty("activationCode")
    public void setactivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    /**
     * @return The generationTime
     */
    @JsonProperty("generationTime")
    public String getgenerationTime() {
        return generationTime;
    }

    /**
     * @param generationTime The generationTime
     */
    @JsonProperty("generationTime")
    public void setgenerationTime(String generationTime) {
        this.generationTime = generationTime;
    }

    /**
     * @return The codeUsed
     */
    @JsonProperty("codeUsed")
    public String getcodeUsed() {
        return codeUsed;
    }

    /**
     * @param codeUsed The codeUsed
     */
    @JsonProperty("codeUsed")
    public void setcodeUsed(String codeUsed) {
        this.codeUsed = codeUsed;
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
