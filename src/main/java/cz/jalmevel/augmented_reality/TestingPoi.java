/*
 * Mutable point-of-interest record whose constructor sets only id; other fields keep defaults.
 */
package cz.jalmevel.augmented_reality;

public class TestingPoi {
	
	public long id;
	public String name;
	public float latitude;
	public float longitude;
	public float altitude;
	public String description;
	public int imageRes;
	
	TestingPoi(long idx){
		id = idx;
	}
	
	@Override
	public String toString() {
		// Null until name is assigned.
		return name;
	}
}
