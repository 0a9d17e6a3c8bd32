package cz.jalmevel.augmented_reality;

import java.util.List;

/**
 * Receives Core's results on the thread that owns Core's Handler. updatePositions gets only
 * in-range annotations from the timer, but all of them after a radar coefficient change. Headings
 * are radians clockwise from north in [0, 2π).
 */
public interface CoreDelegateInterface {
    /**
     * Update the heading in the AR view. Most of the time this
     * should be the device's compass heading.
     * @param heading the device's compass heading
     */
    public void updateRadarHeading(double heading);
    /**
     * Update all of the annotations position.
     * @param annotations the list of annotations to update (position, scale factor)
     */
    public void updatePositions(List<Annotation> annotations);
}
