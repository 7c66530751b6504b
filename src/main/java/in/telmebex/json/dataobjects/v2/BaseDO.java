/*
 * Shared Serializable parent giving subclasses NON_NULL inclusion and a default key order; it
 * declares no fields itself.
 */
package in.telmebex.json.dataobjects.v2;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"id",
		"categoryName",
		"description"
})
public class BaseDO implements Serializable {

}
