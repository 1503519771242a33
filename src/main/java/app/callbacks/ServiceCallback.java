package app.callbacks;

/**
 * Marks the crop service as the language picker's owner; the picker's rows call back into it.
 */
public interface ServiceCallback {
}
