package cz.jalmevel.widget.dynamics;

/**
 * Base of the holders that keep a row's looked-up views. The adapter stores the holder in the
 * row's tag, so a recycled row is mapped without looking its views up again.
 */
public class ViewHolder {
}
