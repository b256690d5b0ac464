package unnamed;

/**
 * getRange returns x as the inclusive start and y as the exclusive end.
 */
public interface Sensor {

    public void deactivate();
    public FloatVector getRange();
}
