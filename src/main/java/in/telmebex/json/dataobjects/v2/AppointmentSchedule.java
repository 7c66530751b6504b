/*
 * Holds booking rules for appointments, a list of weekly schedules plus two integer lead times,
 * bound to JSON by Jackson with unknown keys kept in a side map.
 */
package in.telmebex.json.dataobjects.v2;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"weeklySchedules",
	"leadTimeBook",
	"leadTimeCancel"
})
public class AppointmentSchedule extends BaseDO {

    // Primitive ints default to 0 and are never null, so NON_NULL never drops them; a schedule
    // with no lead time set is written with 0.
    @JsonProperty("leadTimeBook")
    private int leadTimeBook;
    @JsonProperty("leadTimeCancel")
    private int leadTimeCancel;
    // Starts as an empty list, so a fresh object writes "weeklySchedules":[] rather than omitting
    // the key; passing null to the setter makes the key drop out.
    @JsonProperty("weeklySchedules")
    private List<WeeklySchedule> weeklySchedules = new ArrayList<WeeklySchedule>();

    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("weeklySchedules")
    public List<WeeklySchedule> getWeeklySchedule() {
        return weeklySchedules;
    }

    // Stores the caller's list itself, so later changes to that list show up here.
    @JsonProperty("weeklySchedules")
    public void setWeeklySchedule(List<WeeklySchedule> weeklySchedules) {
        this.weeklySchedules = weeklySchedules;
    }

    @JsonProperty("leadTimeBook")
    public int getLeadTimeBook() {
        return leadTimeBook;
    }

    @JsonProperty("leadTimeBook")
    public void setLeadTimeBook(int leadTimeBook) {
        this.leadTimeBook = leadTimeBook;
    }

    @JsonProperty("leadTimeCancel")
    public int getLeadTimeCancel() {
        return leadTimeCancel;
    }

    @JsonProperty("leadTimeCancel")
    public void setLeadTimeCancel(int leadTimeCancel) {
        this.leadTimeCancel = leadTimeCancel;
    }

    // Unknown input keys are stored in the side map and written back as top-level keys after the
    // declared ones.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
