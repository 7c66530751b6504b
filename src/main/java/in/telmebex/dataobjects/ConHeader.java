/*
 * Holds one name and one value as public, mutable strings.
 */
package in.telmebex.dataobjects;

public class ConHeader {
	public ConHeader(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}

	public String name;
	public String value;

}
