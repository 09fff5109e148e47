package hu.renritec.reader.common;

/**
 * What a tap on a page hit.
 */
public enum Hit {
    Nothing, Widget, Annotation
}
