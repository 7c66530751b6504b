/*
 * Holds one appointment as a Jackson-bound JSON object: times, status, the people involved, a
 * nested merchant and any keys not declared here. Every String getter turns null into an empty
 * string, so callers never get null from them. Class-level NON_NULL inclusion checks the getter's
 * value, so those keys are still written, as "", when unset. Only id and merchant pass null
 * through, so only they drop out of the output when unset. Unknown keys read on input are kept in
 * a side map and written back on output.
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
 * The declared order fixes the key sequence on output; entries from the side map are written after
 * all of these.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"id",
	"description",
	"serviceType",
	"staff",
	"startTime",
	"endTime",
	"origStartTime",
	"origEndTime",
	"status",
    "serviceProvider",
	"requestedBy",
	"updateTime",
	"comment",
    "merchantId",
	"merchant"
})
public class AppointmentDO extends BaseDO {

    @JsonProperty("comment")
    private String comment;
    @JsonProperty("description")
    private String description;
    @JsonProperty("endTime")
    private String endTime;
    // Typed as Object so any JSON value is stored as Jackson decodes it, for example 42 becomes an
    // Integer and "42" a String.
    @JsonProperty("id")
    private Object id;
    @JsonProperty("merchant")
    private ServiceProvider merchant;
    @JsonProperty("merchantId")
    private String merchantId;
    @JsonProperty("origEndTime")
    private String origEndTime;
    @JsonProperty("origStartTime")
    private String origStartTime;
    @JsonProperty("requestedBy")
    private String requestedBy;
    @JsonProperty("serviceProvider")
    private String serviceProvider;
    @JsonProperty("serviceType")
    private String serviceType;
    @JsonProperty("staff")
    private String staff;
    @JsonProperty("startTime")
    private String startTime;
    @JsonProperty("status")
    private String status;
    @JsonProperty("updateTime")
    private String updateTime;

    // Public and unannotated, so under Jackson's default field visibility it is still read and
    // written as a key named after the field. As a primitive it is never null, so NON_NULL never
    // drops it and it appears as -1 unless set.
    public int IsNewPatchVisibleOrOld = -1;
    // Follows the same visibility rule as the field above, and is written as false unless set.
    public boolean IsButtonVisible = false;

    // Catches keys that the declared properties don't cover; final keeps one map for the object's
    // life, though its contents stay mutable.
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Passes null through, so an unset id is omitted on output rather than written as "".
    @JsonProperty("id")
    public Object getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(Object id) {
        this.id = id;
    }

    // Example: after setStartTime(null) this returns "", and output carries "startTime":"" rather
    // than leaving the key out.
    @JsonProperty("startTime")
    public String getStartTime() {
        return (startTime != null) ? startTime : "";
    }

    @JsonProperty("startTime")
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @JsonProperty("description")
    public String getDescription() {
        return (description != null) ? description : "";
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("serviceType")
    public String getServiceType() {
        return (serviceType != null) ? serviceType : "";
    }

    @JsonProperty("serviceType")
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    @JsonProperty("staff")
    public String getStaff() {
        return (staff != null) ? staff : "";
    }

    @JsonProperty("staff")
    public void setStaff(String staff) {
        this.staff = staff;
    }

    @JsonProperty("endTime")
    public String getEndTime() {
        return (endTime != null) ? endTime : "";
    }

    @JsonProperty("endTime")
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @JsonProperty("origStartTime")
    public String getOrigStartTime() {
        return (origStartTime != null) ? origStartTime : "";
    }

    @JsonProperty("origStartTime")
    public void setOrigStartTime(String origStartTime) {
        this.origStartTime = origStartTime;
    }

    @JsonProperty("origEndTime")
    public String getOrigEndTime() {
        return (origEndTime != null) ? origEndTime : "";
    }

    @JsonProperty("origEndTime")
    public void setOrigEndTime(String origEndTime) {
        this.origEndTime = origEndTime;
    }

    @JsonProperty("status")
    public String getStatus() {
        return (status != null) ? status : "";
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty("serviceProvider")
    public String getServiceProvider() {
        return (serviceProvider != null) ? serviceProvider : "";
    }

    @JsonProperty("serviceProvider")
    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @JsonProperty("requestedBy")
    public String getRequestedBy() {
        return (requestedBy != null) ? requestedBy : "";
    }

    @JsonProperty("requestedBy")
    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }

    @JsonProperty("updateTime")
    public String getUpdateTime() {
        return (updateTime != null) ? updateTime : "";
    }

    @JsonProperty("updateTime")
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @JsonProperty("comment")
    public String getComment() {
        return (comment != null) ? comment : "";
    }

    @JsonProperty("comment")
    public void setComment(String comment) {
        this.comment = comment;
    }

    @JsonProperty("merchantId")
    public String getMerchantId() {
        return (merchantId != null) ? merchantId : "";
    }

    @JsonProperty("merchantId")
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    // Returns the stored reference, null included, so unlike the String getters an unset merchant
    // is left out of the output.
    @JsonProperty("merchant")
    public ServiceProvider getMerchant() {
        return merchant;
    }

    @JsonProperty("merchant")
    public void setMerchant(ServiceProvider merchant) {
        this.merchant = merchant;
    }

    // Returns the live map, so a caller's changes show up in the next serialization, with each
    // entry written as a top-level key.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for every input key without a declared property; a repeated key
    // overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
