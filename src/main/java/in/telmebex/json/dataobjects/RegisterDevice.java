/*
 * Jackson binding for a device registration record: six ordered keys, plus a nested "user" object
 * bound to Email, which is written after the ordered keys. NON_NULL leaves every null field out of
 * the output. No @JsonAnySetter is declared, so with Jackson's default settings an unknown key in
 * the input makes reading fail instead of being stored. As in the other records, each accessor's
 * explicit @JsonProperty name decides the binding, not the method name.
 */
package in.telmebex.json.dataobjects;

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
        "notificationType",
        "notificationId",
        "registrationCode",
        "generationTime"
})
public class RegisterDevice {

    // Typed Object so that a numeric or string id is kept in the JSON type it arrived in.
    @JsonProperty("id")
    private Object id;
    @JsonProperty("deviceId")
    private String deviceId;
    @JsonProperty("notificationType")
    private String notificationType;
    @JsonProperty("notificationId")
    private String notificationId;
    @JsonProperty("registrationCode")
    private String registrationCode;
    // Kept as a plain String; no date parsing happens here, so the text is written back exactly as
    // it was read.
    @JsonProperty("generationTime")
    private String generationTime;
    // Not in @JsonPropertyOrder, so it is written after generationTime; when null it is omitted
    // entirely under NON_NULL.
    @JsonProperty("user")
    private Email user;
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
     * @return The notificationType
     */
    @JsonProperty("notificationType")
    public String getnotificationType() {
        return notificationType;
    }

    /**
     * @param notificationType The notificationType
     */
    @JsonProperty("notificationType")
    public void setnotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * @return The notificationId
     */
    @JsonProperty("notificationId")
    public String getnotificationId() {
        return notificationId;
    }

    /**
     * @param notificationId The notificationId
     */
    @JsonProperty("notificationId")
    public void setnotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * @return The registrationCode
     */
    @JsonProperty("registrationCode")
    public String getregistrationCode() {
        return registrationCode;
    }

    /**
     * @param registrationCode The registrationCode
     */
    @JsonProperty("registrationCode")
    public void setregistrationCode(String registrationCode) {
        this.registrationCode = registrationCode;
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
     * @return The user
     */
    @JsonProperty("user")
    public Email getuser() {
        return user;
    }

    /**
     * @param user The user
     */
    @JsonProperty("user")
    public void setuser(Email user) {
        this.user = user;
    }

}
