package app.flow

/**
 * A Flow that also holds a current value, as StateFlowImpl does.
 */
public interface StateFlow<T> : Flow<T>
