package hu.renritec.reader.common;

/**
 * Told when rendering runs out of memory.
 */
public interface IMemoryObserver {
    void memoryIsLow();
}
