/*
 * TestingPoi subtype adding nothing; only code in this package can construct it.
 */
package cz.jalmevel.augmented_reality;

public class RandomPoi extends TestingPoi {
	RandomPoi(long idx){
		super(idx);
	}
}
