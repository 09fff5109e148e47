package hu.renritec.reader.common;

/**
 * Receives selected page text line by line, word by word.
 */
public interface TextProcessor {
    void onStartLine();

    void onWord(TextWord word);

    void onEndLine();
}
